/*
 * Holds four resource attribute ids in one shared static array, kept in this order.
 */
package app.styles;

/**
 * Styleable attribute ids.
 */
public final class AttrIds {
    public static final int[] styleAttrs = new int[]{
            2130968685, 2130968982, 2130969368, 2130969482
    };
}
