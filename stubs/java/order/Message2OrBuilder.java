package order;

/**
 * Stand-in for the generated protobuf-lite read interface of Message2.
 */
public interface Message2OrBuilder {
}
