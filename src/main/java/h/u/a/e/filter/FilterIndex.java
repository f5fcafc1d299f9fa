/*
 * Builds, once when the class loads, an int table indexed by FilterType ordinal. Each listed
 * constant gets a distinct number from 1 to 58 in the order written, and any constant given no
 * number keeps Java's default 0, which no nonzero case label matches. The table is sized from
 * FilterType.values() at load time, so every ordinal of the loaded enum has a slot.
 */
package h.u.a.e.filter;

// Maps each filter type's ordinal to the case number used when switching on it.
public class FilterIndex {
    /**
     * Look up with type.ordinal(). Entries range over 0..58, where 0 means the constant got no
     * number below.
     */
    public static final int[] byType;

    static {
        // Sizing from values() means adding enum constants never overflows the array; a new
        // constant simply reads 0 until it is given a number here.
        byType = new int[FilterType.values().length];
        byType[FilterType.OIL.ordinal()] = 1;
        byType[FilterType.OIL1.ordinal()] = 2;
        byType[FilterType.OIL2.ordinal()] = 3;
        byType[FilterType.OIL3.ordinal()] = 4;
        byType[FilterType.CARTOON1.ordinal()] = 5;
        byType[FilterType.CARTOON2.ordinal()] = 6;
        byType[FilterType.CARTOON3.ordinal()] = 7;
        byType[FilterType.CARTOON4.ordinal()] = 8;
        byType[FilterType.CARTOON5.ordinal()] = 9;
        byType[FilterType.CONTRAST.ordinal()] = 10;
        byType[FilterType.GAMMA.ordinal()] = 11;
        byType[FilterType.INVERT.ordinal()] = 12;
        byType[FilterType.PIXELATION.ordinal()] = 13;
        byType[FilterType.HUE.ordinal()] = 14;
        byType[FilterType.BRIGHTNESS.ordinal()] = 15;
        byType[FilterType.GRAYSCALE.ordinal()] = 16;
        byType[FilterType.SEPIA.ordinal()] = 17;
        byType[FilterType.SHARPEN.ordinal()] = 18;
        byType[FilterType.THREE_X_THREE_CONVOLUTION.ordinal()] = 19;
        byType[FilterType.EMBOSS.ordinal()] = 20;
        byType[FilterType.POSTERIZE.ordinal()] = 21;
        byType[FilterType.FILTER_GROUP.ordinal()] = 22;
        byType[FilterType.SATURATION.ordinal()] = 23;
        byType[FilterType.EXPOSURE.ordinal()] = 24;
        byType[FilterType.HIGHLIGHT_SHADOW.ordinal()] = 25;
        byType[FilterType.MONOCHROME.ordinal()] = 26;
        byType[FilterType.OPACITY.ordinal()] = 27;
        byType[FilterType.RGB.ordinal()] = 28;
        byType[FilterType.WHITE_BALANCE.ordinal()] = 29;
        byType[FilterType.VIGNETTE.ordinal()] = 30;
        byType[FilterType.TONE_CURVE.ordinal()] = 31;
        byType[FilterType.BLEND_DIFFERENCE.ordinal()] = 32;
        byType[FilterType.BLEND_SOURCE_OVER.ordinal()] = 33;
        byType[FilterType.BLEND_COLOR_BURN.ordinal()] = 34;
        byType[FilterType.BLEND_COLOR_DODGE.ordinal()] = 35;
        byType[FilterType.BLEND_DARKEN.ordinal()] = 36;
        byType[FilterType.BLEND_DISSOLVE.ordinal()] = 37;
        byType[FilterType.BLEND_EXCLUSION.ordinal()] = 38;
        byType[FilterType.BLEND_HARD_LIGHT.ordinal()] = 39;
        byType[FilterType.BLEND_LIGHTEN.ordinal()] = 40;
        byType[FilterType.BLEND_ADD.ordinal()] = 41;
        byType[FilterType.BLEND_DIVIDE.ordinal()] = 42;
        byType[FilterType.BLEND_MULTIPLY.ordinal()] = 43;
        byType[FilterType.BLEND_OVERLAY.ordinal()] = 44;
        byType[FilterType.BLEND_SCREEN.ordinal()] = 45;
        byType[FilterType.BLEND_ALPHA.ordinal()] = 46;
        byType[FilterType.BLEND_COLOR.ordinal()] = 47;
        byType[FilterType.BLEND_HUE.ordinal()] = 48;
        byType[FilterType.BLEND_SATURATION.ordinal()] = 49;
        byType[FilterType.BLEND_LUMINOSITY.ordinal()] = 50;
        byType[FilterType.BLEND_LINEAR_BURN.ordinal()] = 51;
        byType[FilterType.BLEND_SOFT_LIGHT.ordinal()] = 52;
        byType[FilterType.BLEND_SUBTRACT.ordinal()] = 53;
        byType[FilterType.BLEND_CHROMA_KEY.ordinal()] = 54;
        byType[FilterType.BLEND_NORMAL.ordinal()] = 55;
        byType[FilterType.LOOKUP_AMATORKA.ordinal()] = 56;
        byType[FilterType.STRECHT.ordinal()] = 57;
        // If the FilterType loaded at runtime has no SWRIT constant, the field access throws
        // NoSuchFieldError. Catching it keeps class initialization from failing and leaves the
        // other 57 entries usable. Only this entry is guarded.
        try {
            byType[FilterType.SWRIT.ordinal()] = 58;
        } catch (NoSuchFieldError e) {
        }
    }
}
