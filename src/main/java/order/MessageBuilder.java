/*
 * Builds Message2 values on top of the generic lite builder, always starting from the default
 * Message2 instance.
 */
package order;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Builder for {@link Message2}.
 */
public final class MessageBuilder extends MessageLiteBuilder<
    Message2, MessageBuilder>
    implements Message2OrBuilder {
  public MessageBuilder() {
    super(Message2.defaultInstance());
  }

  /**
   * The marker only selects this overload; construction is the same as the no-argument
   * constructor.
   */
  public MessageBuilder(DefaultConstructorMarker marker) {
    super(Message2.defaultInstance());  // 构造函数有内容，也还是调用的是这个
  }



}
