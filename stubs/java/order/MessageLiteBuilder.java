package order;

/**
 * Stand-in for the protobuf-lite message builder base that the fragment order.MessageBuilder extends:
 * a builder starts from the message's default instance.
 */
public abstract class MessageLiteBuilder<M, B extends MessageLiteBuilder<M, B>> {

    public final M defaultInstance;

    protected MessageLiteBuilder(M defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
