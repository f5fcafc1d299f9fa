/*
 * Builds, once when the class loads, a table from FilterType ordinals to case numbers 1 through
 * 58, so code can switch on an int instead of on the enum. The array length of 82 bounds the
 * ordinals it can hold; an ordinal of 82 or more would throw during static initialisation. Slots
 * for constants not assigned here stay 0, a value none of the assignments use.
 */
package app.face.editor;

import h.u.a.e.filter.FilterType;

public class FilterTypeIndex {

	// Maps EditMode ordinals to switch case numbers
	public static final int[] filterTypeIndex = new int[82];
	static {

		// Each case number is fixed by this list rather than by the ordinal. Because the table is
		// rebuilt from the running enum's ordinals at load time, each constant keeps its number
		// even if the enum's order changes.
		filterTypeIndex[FilterType.OIL.ordinal()] = 1;
		filterTypeIndex[FilterType.OIL1.ordinal()] = 2;
		filterTypeIndex[FilterType.OIL2.ordinal()] = 3;
		filterTypeIndex[FilterType.OIL3.ordinal()] = 4;
		filterTypeIndex[FilterType.CARTOON1.ordinal()] = 5;
		filterTypeIndex[FilterType.CARTOON2.ordinal()] = 6;
		filterTypeIndex[FilterType.CARTOON3.ordinal()] = 7;
		filterTypeIndex[FilterType.CARTOON4.ordinal()] = 8;
		filterTypeIndex[FilterType.CARTOON5.ordinal()] = 9;
		filterTypeIndex[FilterType.CONTRAST.ordinal()] = 10;
		filterTypeIndex[FilterType.GAMMA.ordinal()] = 11;
		filterTypeIndex[FilterType.INVERT.ordinal()] = 12;
		filterTypeIndex[FilterType.PIXELATION.ordinal()] = 13;
		filterTypeIndex[FilterType.HUE.ordinal()] = 14;
		filterTypeIndex[FilterType.BRIGHTNESS.ordinal()] = 15;
		filterTypeIndex[FilterType.GRAYSCALE.ordinal()] = 16;
		filterTypeIndex[FilterType.SEPIA.ordinal()] = 17;
		filterTypeIndex[FilterType.SHARPEN.ordinal()] = 18;
		filterTypeIndex[FilterType.THREE_X_THREE_CONVOLUTION.ordinal()] = 19;
		filterTypeIndex[FilterType.EMBOSS.ordinal()] = 20;
		filterTypeIndex[FilterType.POSTERIZE.ordinal()] = 21;
		filterTypeIndex[FilterType.FILTER_GROUP.ordinal()] = 22;
		filterTypeIndex[FilterType.SATURATION.ordinal()] = 23;
		filterTypeIndex[FilterType.EXPOSURE.ordinal()] = 24;
		filterTypeIndex[FilterType.HIGHLIGHT_SHADOW.ordinal()] = 25;
		filterTypeIndex[FilterType.MONOCHROME.ordinal()] = 26;
		filterTypeIndex[FilterType.OPACITY.ordinal()] = 27;
		filterTypeIndex[FilterType.RGB.ordinal()] = 28;
		filterTypeIndex[FilterType.WHITE_BALANCE.ordinal()] = 29;
		filterTypeIndex[FilterType.VIGNETTE.ordinal()] = 30;
		filterTypeIndex[FilterType.TONE_CURVE.ordinal()] = 31;
		filterTypeIndex[FilterType.BLEND_DIFFERENCE.ordinal()] = 32;
		filterTypeIndex[FilterType.BLEND_SOURCE_OVER.ordinal()] = 33;
		filterTypeIndex[FilterType.BLEND_COLOR_BURN.ordinal()] = 34;
		filterTypeIndex[FilterType.BLEND_COLOR_DODGE.ordinal()] = 35;
		filterTypeIndex[FilterType.BLEND_DARKEN.ordinal()] = 36;
		filterTypeIndex[FilterType.BLEND_DISSOLVE.ordinal()] = 37;
		filterTypeIndex[FilterType.BLEND_EXCLUSION.ordinal()] = 38;
		filterTypeIndex[FilterType.BLEND_HARD_LIGHT.ordinal()] = 39;
		filterTypeIndex[FilterType.BLEND_LIGHTEN.ordinal()] = 40;
		filterTypeIndex[FilterType.BLEND_ADD.ordinal()] = 41;
		filterTypeIndex[FilterType.BLEND_DIVIDE.ordinal()] = 42;
		filterTypeIndex[FilterType.BLEND_MULTIPLY.ordinal()] = 43;
		filterTypeIndex[FilterType.BLEND_OVERLAY.ordinal()] = 44;
		filterTypeIndex[FilterType.BLEND_SCREEN.ordinal()] = 45;
		filterTypeIndex[FilterType.BLEND_ALPHA.ordinal()] = 46;
		filterTypeIndex[FilterType.BLEND_COLOR.ordinal()] = 47;
		filterTypeIndex[FilterType.BLEND_HUE.ordinal()] = 48;
		filterTypeIndex[FilterType.BLEND_SATURATION.ordinal()] = 49;
		filterTypeIndex[FilterType.BLEND_LUMINOSITY.ordinal()] = 50;
		filterTypeIndex[FilterType.BLEND_LINEAR_BURN.ordinal()] = 51;
		filterTypeIndex[FilterType.BLEND_SOFT_LIGHT.ordinal()] = 52;
		filterTypeIndex[FilterType.BLEND_SUBTRACT.ordinal()] = 53;
		filterTypeIndex[FilterType.BLEND_CHROMA_KEY.ordinal()] = 54;
		filterTypeIndex[FilterType.BLEND_NORMAL.ordinal()] = 55;
		filterTypeIndex[FilterType.LOOKUP_AMATORKA.ordinal()] = 56;
		filterTypeIndex[FilterType.STRECHT.ordinal()] = 57;
		// Guarded so that, if the running FilterType has no SWRIT constant, the NoSuchFieldError
		// is swallowed and that slot stays 0, while every entry already assigned above stays
		// valid.
		try {filterTypeIndex[FilterType.SWRIT.ordinal()] = 58;
		} catch (NoSuchFieldError e) {}
	}
}
