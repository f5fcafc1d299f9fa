/*
 * Holds eleven resource attribute ids in one shared static array, kept in this order.
 */
package app.ui;

/**
 * Styleable attribute ids.
 */
public final class ViewAttrIds {
    public static final int[] viewAttrs = new int[]{
            2130968650, 2130968660, 2130969289, 2130969389, 2130969397, 2130969398, 2130969422, 2130969501, 2130969509, 2130969550, 2130969580
    };
}
