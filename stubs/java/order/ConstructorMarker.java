package order;

/**
 * Stand-in for the synthetic constructor marker type taken by order.MessageBuilder(ConstructorMarker).
 */
public final class ConstructorMarker {
}
