package app.face.editor;

/**
 * Lookup table from EditMode ordinal to a case number. The size 82 must stay above every EditMode
 * ordinal, or the static initializer throws ArrayIndexOutOfBoundsException. Ordinals left
 * unassigned stay 0, which no case uses, because the numbers start at 1.
 */
public class FilterTypeIndex {

	// Maps EditMode ordinals to switch case numbers
	public static final int[] filterTypeIndex = new int[82];
	static {

		// Case numbers must stay unique and must match the ones the switch reading this table
		// expects. Renumbering one of them here silently sends that mode to another branch.
		filterTypeIndex[EditMode.OIL.ordinal()] = 1;
		filterTypeIndex[EditMode.OIL1.ordinal()] = 2;
		filterTypeIndex[EditMode.OIL2.ordinal()] = 3;
		filterTypeIndex[EditMode.OIL3.ordinal()] = 4;
		filterTypeIndex[EditMode.CARTOON1.ordinal()] = 5;
		filterTypeIndex[EditMode.CARTOON2.ordinal()] = 6;
		filterTypeIndex[EditMode.CARTOON3.ordinal()] = 7;
		filterTypeIndex[EditMode.CARTOON4.ordinal()] = 8;
		filterTypeIndex[EditMode.CARTOON5.ordinal()] = 9;
		filterTypeIndex[EditMode.CONTRAST.ordinal()] = 10;
		filterTypeIndex[EditMode.GAMMA.ordinal()] = 11;
		filterTypeIndex[EditMode.INVERT.ordinal()] = 12;
		filterTypeIndex[EditMode.PIXELATION.ordinal()] = 13;
		filterTypeIndex[EditMode.HUE.ordinal()] = 14;
		filterTypeIndex[EditMode.BRIGHTNESS.ordinal()] = 15;
		filterTypeIndex[EditMode.GRAYSCALE.ordinal()] = 16;
		filterTypeIndex[EditMode.SEPIA.ordinal()] = 17;
		filterTypeIndex[EditMode.SHARPEN.ordinal()] = 18;
		filterTypeIndex[EditMode.THREE_X_THREE_CONVOLUTION.ordinal()] = 19;
		filterTypeIndex[EditMode.EMBOSS.ordinal()] = 20;
		filterTypeIndex[EditMode.POSTERIZE.ordinal()] = 21;
		filterTypeIndex[EditMode.FILTER_GROUP.ordinal()] = 22;
		filterTypeIndex[EditMode.SATURATION.ordinal()] = 23;
		filterTypeIndex[EditMode.EXPOSURE.ordinal()] = 24;
		filterTypeIndex[EditMode.HIGHLIGHT_SHADOW.ordinal()] = 25;
		filterTypeIndex[EditMode.MONOCHROME.ordinal()] = 26;
		filterTypeIndex[EditMode.OPACITY.ordinal()] = 27;
		filterTypeIndex[EditMode.RGB.ordinal()] = 28;
		filterTypeIndex[EditMode.WHITE_BALANCE.ordinal()] = 29;
		filterTypeIndex[EditMode.VIGNETTE.ordinal()] = 30;
		filterTypeIndex[EditMode.TONE_CURVE.ordinal()] = 31;
		filterTypeIndex[EditMode.BLEND_DIFFERENCE.ordinal()] = 32;
		filterTypeIndex[EditMode.BLEND_SOURCE_OVER.ordinal()] = 33;
		filterTypeIndex[EditMode.BLEND_COLOR_BURN.ordinal()] = 34;
		filterTypeIndex[EditMode.BLEND_COLOR_DODGE.ordinal()] = 35;
		filterTypeIndex[EditMode.BLEND_DARKEN.ordinal()] = 36;
		filterTypeIndex[EditMode.BLEND_DISSOLVE.ordinal()] = 37;
		filterTypeIndex[EditMode.BLEND_EXCLUSION.ordinal()] = 38;
		filterTypeIndex[EditMode.BLEND_HARD_LIGHT.ordinal()] = 39;
		filterTypeIndex[EditMode.BLEND_LIGHTEN.ordinal()] = 40;
		filterTypeIndex[EditMode.BLEND_ADD.ordinal()] = 41;
		filterTypeIndex[EditMode.BLEND_DIVIDE.ordinal()] = 42;
		filterTypeIndex[EditMode.BLEND_MULTIPLY.ordinal()] = 43;
		filterTypeIndex[EditMode.BLEND_OVERLAY.ordinal()] = 44;
		filterTypeIndex[EditMode.BLEND_SCREEN.ordinal()] = 45;
		filterTypeIndex[EditMode.BLEND_ALPHA.ordinal()] = 46;
		filterTypeIndex[EditMode.BLEND_COLOR.ordinal()] = 47;
		filterTypeIndex[EditMode.BLEND_HUE.ordinal()] = 48;
		filterTypeIndex[EditMode.BLEND_SATURATION.ordinal()] = 49;
		filterTypeIndex[EditMode.BLEND_LUMINOSITY.ordinal()] = 50;
		filterTypeIndex[EditMode.BLEND_LINEAR_BURN.ordinal()] = 51;
		filterTypeIndex[EditMode.BLEND_SOFT_LIGHT.ordinal()] = 52;
		filterTypeIndex[EditMode.BLEND_SUBTRACT.ordinal()] = 53;
		filterTypeIndex[EditMode.BLEND_CHROMA_KEY.ordinal()] = 54;
		filterTypeIndex[EditMode.BLEND_NORMAL.ordinal()] = 55;
		filterTypeIndex[EditMode.LOOKUP_AMATORKA.ordinal()] = 56;
		filterTypeIndex[EditMode.STRECHT.ordinal()] = 57;
		// If EditMode has no SWRIT constant at run time, the lookup throws NoSuchFieldError.
		// Catching it leaves that slot at 0 and keeps the rest of the table usable.
		try {filterTypeIndex[EditMode.SWRIT.ordinal()] = 58;
		} catch (NoSuchFieldError e) {}
	}
}
