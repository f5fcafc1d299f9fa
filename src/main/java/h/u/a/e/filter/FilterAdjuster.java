/*
 * Turns a 0 to 100 slider percentage into a parameter value on a GPUImage filter. The constructor
 * checks the filter's runtime type against a fixed chain of instanceof tests, creates the matching
 * inner Adjuster, stores the filter in its mFilter and keeps it in mAdjuster. adjust then forwards
 * each percentage to that adjuster, which maps it linearly with range() and calls one or two
 * setters on its filter. A filter that matches no branch, or the directional Sobel filter, leaves
 * mAdjuster null, and adjust then does nothing.
 */
package h.u.a.e.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class FilterAdjuster {

    /**
     * Base for the per-filter adjusters. mFilter must be set before adjust is called, because
     * every subclass dereferences it. As a non-static inner class, an instance is created through
     * a FilterAdjuster, as the constructor does.
     */
    public abstract class Adjuster<T> {
        public T mFilter;

        public abstract void adjust(int percent);

        // Maps a percentage (0..100) linearly onto [start, end]
        public float range(final int percentage, final float start, final float end) {
            // The percentage is not clamped, so 150 on [0, 1] yields 1.5 and -10 yields -0.1.
            // Example: range(25, -10, 10) = 20 * 25 / 100 + (-10) = -5.
            return (end - start) * percentage / 100.0f + start;
        }
    }

    public class ExposureAdjuster extends Adjuster<GPUImageExposureFilter> {

        @Override
        public void adjust(int percent) {
            // Exposure runs from -10 at 0% to +10 at 100%, with 0 at 50%.
            mFilter.setExposure((range(percent, -10.0f, 10.0f)));
        }

    }

    public class WhiteBalanceAdjuster extends Adjuster<GPUImageVignetteFilter> {

        @Override
        public void adjust(int percent) {
            // Only the vignette start moves, from 0 at 0% to 1 at 100%; no other vignette setting
            // is changed here.
            mFilter.setVignetteStart((range(percent, 0.0f, 1.0f)));
        }

    }

    public class VignetteAdjuster extends Adjuster<GPUImageRGBFilter> {

        @Override
        public void adjust(int percent) {
            // Only the red channel is set, from 0 at 0% to 1 at 100%; green and blue are not
            // touched.
            mFilter.setRed((range(percent, 0.0f, 1.0f)));
        }

    }

    public class OffsetAdjuster extends Adjuster<GPUImageOpacityFilter> {

        @Override
        public void adjust(int percent) {
            // Opacity follows the percentage directly: 40 gives 0.4.
            mFilter.setOpacity((range(percent, 0.0f, 1.0f)));
        }
    }

    public class PixelateAdjuster extends Adjuster<GPUImageEmbossFilter> {

        @Override
        public void adjust(int percent) {
            // Emboss intensity runs from 0 to 4, so 50% gives 2.
            mFilter.setIntensity((range(percent, 0.0f, 4.0f)));
        }

    }

    public class LevelAdjuster extends Adjuster<GPUImage3x3TextureSamplingFilter> {

        @Override
        public void adjust(int percent) {
            // Line size runs from 0 to 5, so 20% gives 1.
            mFilter.setLineSize((range(percent, 0.0f, 5.0f)));
        }

    }

    public class GammaAdjuster extends Adjuster<GPUImageGammaFilter> {

        @Override
        public void adjust(int percent) {
            // Gamma runs from 0 to 3: 33% gives 0.99 and 0% gives 0.
            mFilter.setGamma((range(percent, 0.0f, 3.0f)));
        }

    }

    public class SharpnessAdjuster extends Adjuster<GPUImageSharpenFilter> {

        @Override
        public void adjust(int percent) {
            // Sharpness is symmetric around the middle: 0% gives -4, 50% gives 0 and 100% gives 4.
            mFilter.setSharpness((range(percent, -4.0f, 4.0f)));
        }

    }

    public class PosterizeAdjuster extends Adjuster<GPUImagePosterizeFilter> {

        @Override
        public void adjust(int percent) {
            // Integer arithmetic keeps the level count in 1..50 for 0..100: 0 gives 1, 50 gives
            // 2450 / 100 + 1 = 25, and 100 gives 50. The multiplication comes first because
            // dividing first would give 0 for every percent below 100.
            mFilter.setColorLevels(49 * percent / 100 + 1);
        }

    }

    public class RotateHueAdjuster extends Adjuster<GPUImageHueFilter> {

        @Override
        public void adjust(int percent) {
            // Hue runs from 0 to 360, so 25% gives 90.
            mFilter.setHue((range(percent, 0.0f, 360.0f)));
        }

    }

    public class ColorizeAdjuster extends Adjuster<GPUImageMonochromeFilter> {

        @Override
        public void adjust(int percent) {
            // Monochrome intensity runs from 0 to 1.
            mFilter.setIntensity((range(percent, 0.0f, 1.0f)));
        }

    }

    public class ShadowHighlightAdjuster extends Adjuster<GPUImageHighlightShadowFilter> {

        @Override
        public void adjust(int percent) {
            // One slider drives both settings with the same value; for example, 30% sets shadows
            // and highlights to 0.3 each.
            mFilter.setShadows((range(percent, 0.0f, 1.0f)));
            mFilter.setHighlights((range(percent, 0.0f, 1.0f)));
        }

    }

    public class LuminanceAdjuster extends Adjuster<GPUImageSaturationFilter> {

        @Override
        public void adjust(int percent) {
            // Saturation runs from 0 to 2, so 50% gives 1.
            mFilter.setSaturation((range(percent, 0.0f, 2.0f)));
        }

    }

    public class ContrastAdjuster extends Adjuster<GPUImageContrastFilter> {

        @Override
        public void adjust(int percent) {
            // Contrast runs from 0 to 2, so 50% gives 1.
            mFilter.setContrast((range(percent, 0.0f, 2.0f)));
        }

    }

    public class TemperatureAdjuster extends Adjuster<GPUImageWhiteBalanceFilter> {

        @Override
        public void adjust(int percent) {
            // Temperature runs from 2000 to 8000, so each percent adds 60 and 50% gives 5000.
            mFilter.setTemperature((range(percent, 2000.0f, 8000.0f)));
        }

    }

    public class SaturationAdjuster extends Adjuster<GPUImagePixelationFilter> {

        @Override
        public void adjust(int percent) {
            // Pixel size runs from 1 to 100, so 0% still gives 1 and 50% gives 50.5.
            mFilter.setPixel((range(percent, 1.0f, 100.0f)));
        }

    }

    public class BrightnessAdjuster extends Adjuster<GPUImageBrightnessFilter> {

        @Override
        public void adjust(int percent) {
            // Brightness runs from -1 to 1, with 0 at 50%.
            mFilter.setBrightness((range(percent, -1.0f, 1.0f)));
        }

    }

    public class OpacityAdjuster extends Adjuster<GPUImageDissolveBlendFilter> {

        @Override
        public void adjust(int percent) {
            // The dissolve mix runs from 0 to 1.
            mFilter.setMix((range(percent, 0.0f, 1.0f)));
        }

    }


    /**
     * Holds the adjuster chosen by the constructor, or null when the filter has none. The wildcard
     * lets this one field hold any adjuster type.
     */
    public Adjuster<? extends GPUImageFilter> mAdjuster = null;

    public FilterAdjuster(final GPUImageFilter filter) {

        // Tests run from top to bottom and the first match wins, so a filter that passes several
        // instanceof tests takes the earliest branch. Each branch casts the field back to its
        // concrete adjuster, because mFilter cannot be assigned through the wildcard type.
        if (filter instanceof GPUImageSharpenFilter) {
            mAdjuster = new SharpnessAdjuster();
            ((SharpnessAdjuster) mAdjuster).mFilter = (GPUImageSharpenFilter) filter;
        } else if (filter instanceof GPUImageContrastFilter) {
            mAdjuster = new ContrastAdjuster();
            ((ContrastAdjuster) mAdjuster).mFilter = (GPUImageContrastFilter) filter;
        } else if (filter instanceof GPUImageGammaFilter) {
            mAdjuster = new GammaAdjuster();
            ((GammaAdjuster) mAdjuster).mFilter = (GPUImageGammaFilter) filter;
        } else if (filter instanceof GPUImageBrightnessFilter) {
            mAdjuster = new BrightnessAdjuster();
            ((BrightnessAdjuster) mAdjuster).mFilter = (GPUImageBrightnessFilter) filter;
        } else if (filter instanceof GPUImageDirectionalSobelEdgeDetectionFilter) {
            // this filter has no adjuster; the field keeps its initial value
        } else if (filter instanceof GPUImage3x3TextureSamplingFilter && !(filter instanceof GPUImageEmbossFilter)) {
            // Reached only by 3x3 sampling filters that are not emboss and were not caught by the
            // Sobel test above. Emboss goes on to the next branch, which sets intensity instead of
            // line size.
            mAdjuster = new LevelAdjuster();
            ((LevelAdjuster) mAdjuster).mFilter = (GPUImage3x3TextureSamplingFilter) filter;
        } else if (filter instanceof GPUImageEmbossFilter) {
            mAdjuster = new PixelateAdjuster();
            ((PixelateAdjuster) mAdjuster).mFilter = (GPUImageEmbossFilter) filter;
        } else if (filter instanceof GPUImageHueFilter) {
            mAdjuster = new RotateHueAdjuster();
            ((RotateHueAdjuster) mAdjuster).mFilter = (GPUImageHueFilter) filter;
        } else if (filter instanceof GPUImagePosterizeFilter) {
            mAdjuster = new PosterizeAdjuster();
            ((PosterizeAdjuster) mAdjuster).mFilter = (GPUImagePosterizeFilter) filter;
        } else if (filter instanceof GPUImagePixelationFilter) {
            mAdjuster = new SaturationAdjuster();
            ((SaturationAdjuster) mAdjuster).mFilter = (GPUImagePixelationFilter) filter;
        } else if (filter instanceof GPUImageSaturationFilter) {
            mAdjuster = new LuminanceAdjuster();
            ((LuminanceAdjuster) mAdjuster).mFilter = (GPUImageSaturationFilter) filter;
        } else if (filter instanceof GPUImageExposureFilter) {
            mAdjuster = new ExposureAdjuster();
            ((ExposureAdjuster) mAdjuster).mFilter = (GPUImageExposureFilter) filter;
        } else if (filter instanceof GPUImageHighlightShadowFilter) {
            mAdjuster = new ShadowHighlightAdjuster();
            ((ShadowHighlightAdjuster) mAdjuster).mFilter = (GPUImageHighlightShadowFilter) filter;
        } else if (filter instanceof GPUImageMonochromeFilter) {
            mAdjuster = new ColorizeAdjuster();
            ((ColorizeAdjuster) mAdjuster).mFilter = (GPUImageMonochromeFilter) filter;
        } else if (filter instanceof GPUImageOpacityFilter) {
            mAdjuster = new OffsetAdjuster();
            ((OffsetAdjuster) mAdjuster).mFilter = (GPUImageOpacityFilter) filter;
        } else if (filter instanceof GPUImageRGBFilter) {
            mAdjuster = new VignetteAdjuster();
            ((VignetteAdjuster) mAdjuster).mFilter = (GPUImageRGBFilter) filter;
        } else if (filter instanceof GPUImageWhiteBalanceFilter) {
            mAdjuster = new TemperatureAdjuster();
            ((TemperatureAdjuster) mAdjuster).mFilter = (GPUImageWhiteBalanceFilter) filter;
        } else if (filter instanceof GPUImageVignetteFilter) {
            mAdjuster = new WhiteBalanceAdjuster();
            ((WhiteBalanceAdjuster) mAdjuster).mFilter = (GPUImageVignetteFilter) filter;
        } else if (filter instanceof GPUImageDissolveBlendFilter) {
            mAdjuster = new OpacityAdjuster();
            ((OpacityAdjuster) mAdjuster).mFilter = (GPUImageDissolveBlendFilter) filter;
        }
        else
             mAdjuster = null;

    }

    @SuppressWarnings("unchecked")
    public void adjust(final int percentage) {
        // Forwards the percentage to the chosen adjuster. With a null adjuster the call does
        // nothing, so callers need not check which filter they passed in.
        if (mAdjuster != null) {
            ((Adjuster<GPUImageFilter>) mAdjuster).adjust(percentage);
        }
    }

}
