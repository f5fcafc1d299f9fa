/*
 * Wraps one GPUImage filter with a matching adjuster that turns an integer progress, meant as 0 to
 * 100, into one parameter of that filter. The constructor tests the filter's runtime class in a
 * fixed order, creates the one adjuster whose type fits, stores the filter in that adjuster's
 * value and keeps the adjuster in mFilterAdjuster. Later calls to applyProgress forward each
 * progress value to that adjuster. The adjuster maps it linearly through scale, or in integer
 * steps for posterize, and writes the result into the filter. A filter that matches no branch
 * leaves mFilterAdjuster null, so progress is then ignored.
 */
package app.face.editor;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

public class FilterEffectHolder {

    /**
     * T is the filter type each subclass drives, held in value.
     */
    public abstract class Adjuster<T> {
        /**
         * Must be set before apply runs, because every apply dereferences it; the holder's
         * constructor assigns it right after creating each adjuster. As a non-static inner class,
         * each adjuster is tied to the enclosing FilterEffectHolder instance.
         */
        public T value;

        /**
         * Subclasses write the mapped progress into value with no clamping, so progress below 0 or
         * above 100 gives values outside the ranges listed in each subclass.
         */
        public abstract void apply(final int iProgress);

        /**
         * Linear map of progress from 0..100 onto fMin..fMax, done in float so fractions survive.
         * Progress 0 returns fMin and 100 returns fMax; for example, progress 25 with -10 and 10
         * gives -10 + 20 * 25 / 100 = -5.
         */
        public float scale(final int iProgress, final float fMin, final float fMax) {
            return fMin + (fMax - fMin) * iProgress / 100.0f;
        }
    }

    private class OpacityAdjuster extends Adjuster<GPUImageDissolveBlendFilter> {
        private OpacityAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Dissolve mix runs from 0 at progress 0 to 1 at progress 100.
            value.setMix(scale(iProgress, 0.0f, 1.0f));
        }
    }

    private class ColorAdjuster extends Adjuster<GPUImageVignetteFilter> {

        private ColorAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Vignette start moves from 0 to 1 as progress rises.
            value.setVignetteStart(scale(iProgress, 0.0f, 1.0f));
        }
    }

    private class TemperatureAdjuster extends Adjuster<GPUImageWhiteBalanceFilter> {

        private TemperatureAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Temperature spans 2000 to 8000; progress 50 gives 2000 + 6000 * 50 / 100 = 5000.
            value.setTemperature(scale(iProgress, 2000, 8000));
        }
    }

    private class VignetteAdjuster extends Adjuster<GPUImageRGBFilter> {

        private VignetteAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Only the red channel follows progress, from 0 to 1; green and blue are not touched
            // here.
            value.setRed(scale(iProgress, 0.0f, 1.0f));
        }
    }

    private class SharpnessAdjuster extends Adjuster<GPUImageOpacityFilter> {

        private SharpnessAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Opacity runs from 0 to 1.
            value.setOpacity(scale(iProgress, 0.0f, 1.0f));
        }
    }

    private class ExposureAdjuster extends Adjuster<GPUImageMonochromeFilter> {

        private ExposureAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Monochrome intensity runs from 0 to 1.
            value.setIntensity(scale(iProgress, 0.0f, 1.0f));
        }
    }

    private class HighlightShadowAdjuster extends Adjuster<GPUImageHighlightShadowFilter> {

        private HighlightShadowAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Shadows and highlights receive the same scaled value, so both move together from 0
            // to 1.
            value.setShadows(scale(iProgress, 0.0f, 1.0f));
            value.setHighlights(scale(iProgress, 0.0f, 1.0f));
        }
    }

    private class BrightnessAdjuster extends Adjuster<GPUImageExposureFilter> {

        private BrightnessAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Exposure spans -10 to 10, so progress 50 lands on 0.
            value.setExposure(scale(iProgress, -10, 10));
        }
    }

    private class ContrastAdjuster extends Adjuster<GPUImageSaturationFilter> {

        private ContrastAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Saturation spans 0 to 2; progress 50 gives 1.
            value.setSaturation(scale(iProgress, 0.0f, 2.0f));
        }
    }

    private class GammaAdjuster extends Adjuster<GPUImage3x3TextureSamplingFilter> {

        private GammaAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Line size grows from 0 to 5 with progress.
            value.setLineSize(scale(iProgress, 0.0f, 5.0f));
        }
    }

    private class PosterizeAdjuster extends Adjuster<GPUImagePosterizeFilter> {

        private PosterizeAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Uses integer arithmetic instead of scale, so levels step from 1 to 50 and truncate:
            // progress 50 gives 1 + 2450 / 100 = 25, and progress 99 gives 1 + 4851 / 100 = 49.
            value.setColorLevels(1 + 49 * iProgress / 100);
        }
    }

    private class SharpenAdjuster extends Adjuster<GPUImageEmbossFilter> {

        private SharpenAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Emboss intensity runs from 0 to 4.
            value.setIntensity(scale(iProgress, 0.0f, 4.0f));
        }
    }

    private class SoftnessAdjuster extends Adjuster<GPUImageBrightnessFilter> {

        private SoftnessAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Brightness spans -1 to 1; progress 50 gives 0.
            value.setBrightness(scale(iProgress, -1.0f, 1.0f));
        }
    }

    private class SaturationAdjuster extends Adjuster<GPUImageGammaFilter> {

        private SaturationAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Gamma runs from 0 to 3; progress 33 gives 0.99.
            value.setGamma(scale(iProgress, 0.0f, 3.0f));
        }
    }

    private class ToneAdjuster extends Adjuster<GPUImageContrastFilter> {

        private ToneAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Contrast spans 0 to 2; progress 50 gives 1.
            value.setContrast(scale(iProgress, 0.0f, 2.0f));
        }
    }

    private class HueAdjuster extends Adjuster<GPUImageHueFilter> {

        private HueAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Hue is an angle in degrees from 0 to 360; progress 25 gives 90.
            value.setHue(scale(iProgress, 0.0f, 360.0f));
        }
    }

    private class PixelationAdjuster extends Adjuster<GPUImagePixelationFilter> {

        private PixelationAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Pixel size starts at 1, not 0; progress 50 gives 1 + 99 * 50 / 100 = 50.5.
            value.setPixel(scale(iProgress, 1.0f, 100.0f));
        }
    }

    private class ShadowAdjuster extends Adjuster<GPUImageSharpenFilter> {

        private ShadowAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Sharpness spans -4 to 4, so progress 50 gives 0.
            value.setSharpness(scale(iProgress, -4.0f, 4.0f));
        }
    }

    /**
     * Null whenever the constructor found no matching branch, so code that reads it directly must
     * check for null.
     */
    public Adjuster<? extends GPUImageFilter> mFilterAdjuster = null;

    public FilterEffectHolder(GPUImageFilter filter) {
        // Branch order matters because every test is instanceof: a filter that extends another
        // tested type is taken by whichever branch comes first, and the later branches are
        // skipped.
        if (filter instanceof GPUImageSharpenFilter) {
            ShadowAdjuster shadowAdjuster = new ShadowAdjuster();
            shadowAdjuster.value = (GPUImageSharpenFilter) filter;
            mFilterAdjuster = shadowAdjuster;
        } else if (filter instanceof GPUImageContrastFilter) {
            ToneAdjuster toneAdjuster = new ToneAdjuster();
            toneAdjuster.value = (GPUImageContrastFilter) filter;
            mFilterAdjuster = toneAdjuster;
        } else if (filter instanceof GPUImageGammaFilter) {
            SaturationAdjuster saturationAdjuster = new SaturationAdjuster();
            saturationAdjuster.value = (GPUImageGammaFilter) filter;
            mFilterAdjuster = saturationAdjuster;
        } else if (filter instanceof GPUImageBrightnessFilter) {
            SoftnessAdjuster softnessAdjuster = new SoftnessAdjuster();
            softnessAdjuster.value = (GPUImageBrightnessFilter) filter;
            mFilterAdjuster = softnessAdjuster;
        } else if (filter instanceof GPUImageDirectionalSobelEdgeDetectionFilter) {
            // this filter gets no adjuster
        } else if (filter instanceof GPUImage3x3TextureSamplingFilter && !(filter instanceof GPUImageEmbossFilter)) {
            // The condition above excludes emboss filters from this branch, so they reach the
            // emboss branch below and get the intensity adjuster instead of the line-size one.
            GammaAdjuster gammaAdjuster = new GammaAdjuster();
            gammaAdjuster.value = (GPUImage3x3TextureSamplingFilter) filter;
            mFilterAdjuster = gammaAdjuster;
        } else if (filter instanceof GPUImageEmbossFilter) {
            SharpenAdjuster sharpenAdjuster = new SharpenAdjuster();
            sharpenAdjuster.value = (GPUImageEmbossFilter) filter;
            mFilterAdjuster = sharpenAdjuster;
        } else if (filter instanceof GPUImageHueFilter) {
            HueAdjuster hueAdjuster = new HueAdjuster();
            hueAdjuster.value = (GPUImageHueFilter) filter;
            mFilterAdjuster = hueAdjuster;
        } else if (filter instanceof GPUImagePosterizeFilter) {
            PosterizeAdjuster posterizeAdjuster = new PosterizeAdjuster();
            posterizeAdjuster.value = (GPUImagePosterizeFilter) filter;
            mFilterAdjuster = posterizeAdjuster;
        } else if (filter instanceof GPUImagePixelationFilter) {
            PixelationAdjuster pixelationAdjuster = new PixelationAdjuster();
            pixelationAdjuster.value = (GPUImagePixelationFilter) filter;
            mFilterAdjuster = pixelationAdjuster;
        } else if (filter instanceof GPUImageSaturationFilter) {
            ContrastAdjuster contrastAdjuster = new ContrastAdjuster();
            contrastAdjuster.value = (GPUImageSaturationFilter) filter;
            mFilterAdjuster = contrastAdjuster;
        } else if (filter instanceof GPUImageExposureFilter) {
            BrightnessAdjuster brightnessAdjuster = new BrightnessAdjuster();
            brightnessAdjuster.value = (GPUImageExposureFilter) filter;
            mFilterAdjuster = brightnessAdjuster;
        } else if (filter instanceof GPUImageHighlightShadowFilter) {
            HighlightShadowAdjuster highlightShadowAdjuster = new HighlightShadowAdjuster();
            highlightShadowAdjuster.value = (GPUImageHighlightShadowFilter) filter;
            mFilterAdjuster = highlightShadowAdjuster;
        } else if (filter instanceof GPUImageMonochromeFilter) {
            ExposureAdjuster exposureAdjuster = new ExposureAdjuster();
            exposureAdjuster.value = (GPUImageMonochromeFilter) filter;
            mFilterAdjuster = exposureAdjuster;
        } else if (filter instanceof GPUImageOpacityFilter) {
            SharpnessAdjuster sharpnessAdjuster = new SharpnessAdjuster();
            sharpnessAdjuster.value = (GPUImageOpacityFilter) filter;
            mFilterAdjuster = sharpnessAdjuster;
        } else if (filter instanceof GPUImageRGBFilter) {
            VignetteAdjuster vignetteAdjuster = new VignetteAdjuster();
            vignetteAdjuster.value = (GPUImageRGBFilter) filter;
            mFilterAdjuster = vignetteAdjuster;
         } else if (filter instanceof GPUImageWhiteBalanceFilter) {
            TemperatureAdjuster awareAdjuster = new TemperatureAdjuster();
            awareAdjuster.value = (GPUImageWhiteBalanceFilter) filter;
            mFilterAdjuster = awareAdjuster;
        } else if (filter instanceof GPUImageVignetteFilter) {
            ColorAdjuster awareAdjuster = new ColorAdjuster();
            awareAdjuster.value = (GPUImageVignetteFilter) filter;
            mFilterAdjuster = awareAdjuster;
        } else if (filter instanceof GPUImageDissolveBlendFilter) {
            OpacityAdjuster Adjuster = new OpacityAdjuster();
            Adjuster.value = (GPUImageDissolveBlendFilter) filter;
            mFilterAdjuster = Adjuster;
        } else {
            // Also reached for a null filter, because instanceof is false for null.
            mFilterAdjuster = null;
        }
    }

    /**
     * Does nothing when no adjuster was chosen. Otherwise it changes the wrapped filter's
     * parameter at once, each time it is called.
     */
    public void applyProgress(int progress) {
        if (this.mFilterAdjuster != null) {
            this.mFilterAdjuster.apply(progress);
        }
    }
}
