package order;

/**
 * Stand-in for the generated protobuf-lite message that order.MessageBuilder builds.
 */
public final class Message2 implements Message2OrBuilder {

    private static final Message2 DEFAULT_INSTANCE = new Message2();

    public static Message2 defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
