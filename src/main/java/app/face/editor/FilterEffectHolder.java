package app.face.editor;

import k.a.a.a.a.g.b;
import k.a.a.a.a.g.c0;
import k.a.a.a.a.g.e0;
import k.a.a.a.a.g.e_2;
import k.a.a.a.a.g.g1;
import k.a.a.a.a.g.h1;
import k.a.a.a.a.g.k_2;
import k.a.a.a.a.g.l0;
import k.a.a.a.a.g.n_2;
import k.a.a.a.a.g.o0;
import k.a.a.a.a.g.o_2;
import k.a.a.a.a.g.q0;
import k.a.a.a.a.g.q_2;
import k.a.a.a.a.g.r0;
import k.a.a.a.a.g.s;
import k.a.a.a.a.g.s0;
import k.a.a.a.a.g.u;
import k.a.a.a.a.g.u0;
import k.a.a.a.a.g.x0;
import k.a.a.a.a.g.z;

public class FilterEffectHolder {

    /**
     * GPUImageFilter is a type parameter here, not a class. Each subclass binds it to the filter
     * type it drives, held in value.
     */
    public abstract class Adjuster<GPUImageFilter> {
        public GPUImageFilter value;

        public abstract void apply(final int iProgress);

        /**
         * Maps progress 0..100 linearly onto fMin..fMax; for example, 50 with 0..2 gives 1.0.
         * Values outside 0..100 are not clamped and extrapolate past the bounds.
         */
        public float scale(final int iProgress, final float fMin, final float fMax) {
            return fMin + (fMax - fMin) * iProgress / 100.0f;
        }
    }

    private class OpacityAdjuster extends Adjuster<o_2> {
        private OpacityAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            value.n(scale(iProgress, 0.0f, 1.0f));
        }
    }

    private class ColorAdjuster extends Adjuster<g1> {

        private ColorAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            value.m(scale(iProgress, 0.0f, 1.0f));
        }
    }

    private class TemperatureAdjuster extends Adjuster<h1> {

        private TemperatureAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Progress 0 gives 2000, 50 gives 5000 and 100 gives 8000.
            value.m(scale(iProgress, 2000, 8000));
        }
    }

    private class VignetteAdjuster extends Adjuster<s0> {

        private VignetteAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            value.m(scale(iProgress, 0.0f, 1.0f));
        }
    }

    private class SharpnessAdjuster extends Adjuster<o0> {

        private SharpnessAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            value.m(scale(iProgress, 0.0f, 1.0f));
        }
    }

    private class ExposureAdjuster extends Adjuster<l0> {

        private ExposureAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            value.m(scale(iProgress, 0.0f, 1.0f));
        }
    }

    private class HighlightShadowAdjuster extends Adjuster<c0> {

        private HighlightShadowAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Both setters receive the same scaled value, so the two settings always move
            // together.
            value.n(scale(iProgress, 0.0f, 1.0f));
            value.m(scale(iProgress, 0.0f, 1.0f));
        }
    }

    private class BrightnessAdjuster extends Adjuster<s> {

        private BrightnessAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // The range is centred on zero, so progress 50 gives 0.
            value.m(scale(iProgress, -10, 10));
        }
    }

    private class ContrastAdjuster extends Adjuster<u0> {

        private ContrastAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            value.m(scale(iProgress, 0.0f, 2.0f));
        }
    }

    private class GammaAdjuster extends Adjuster<b> {

        private GammaAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            value.m(scale(iProgress, 0.0f, 5.0f));
        }
    }

    private class PosterizeAdjuster extends Adjuster<r0> {

        private PosterizeAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Integer arithmetic, truncated: 0 gives 1, 50 gives 25, 100 gives 50.
            value.m(1 + 49 * iProgress / 100);
        }
    }

    private class SharpenAdjuster extends Adjuster<q_2> {

        private SharpenAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            value.o(scale(iProgress, 0.0f, 4.0f));
        }
    }

    private class SoftnessAdjuster extends Adjuster<e_2> {

        private SoftnessAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Progress 50 gives 0; below 50 the value turns negative.
            value.m(scale(iProgress, -1.0f, 1.0f));
        }
    }

    private class SaturationAdjuster extends Adjuster<z> {

        private SaturationAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            value.m(scale(iProgress, 0.0f, 3.0f));
        }
    }

    private class ToneAdjuster extends Adjuster<k_2> {

        private ToneAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            value.m(scale(iProgress, 0.0f, 2.0f));
        }
    }

    private class HueAdjuster extends Adjuster<e0> {

        private HueAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            value.m(scale(iProgress, 0.0f, 360.0f));
        }
    }

    private class PixelationAdjuster extends Adjuster<q0> {

        private PixelationAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // The lower bound is 1, so progress 0 still yields 1.0 rather than 0.
            value.m(scale(iProgress, 1.0f, 100.0f));
        }
    }

    private class ShadowAdjuster extends Adjuster<x0> {

        private ShadowAdjuster() {
        }

        @Override
        public void apply(final int iProgress) {
            // Progress 50 gives 0, with -4 at 0 and 4 at 100.
            value.m(scale(iProgress, -4.0f, 4.0f));
        }
    }

    /**
     * Stays null for filters without an adjuster; applyProgress checks for this.
     */
    public Adjuster<? extends u> mFilterAdjuster = null;

    /**
     * The first matching instanceof wins. If one of these types extends another, the subtype's
     * branch has to stay above its supertype's. A null filter matches no branch and gets no
     * adjuster.
     */
    public FilterEffectHolder(u filter) {
        if (filter instanceof x0) {
            ShadowAdjuster shadowAdjuster = new ShadowAdjuster();
            shadowAdjuster.value = (x0) filter;
            mFilterAdjuster = shadowAdjuster;
        } else if (filter instanceof k_2) {
            ToneAdjuster toneAdjuster = new ToneAdjuster();
            toneAdjuster.value = (k_2) filter;
            mFilterAdjuster = toneAdjuster;
        } else if (filter instanceof z) {
            SaturationAdjuster saturationAdjuster = new SaturationAdjuster();
            saturationAdjuster.value = (z) filter;
            mFilterAdjuster = saturationAdjuster;
        } else if (filter instanceof e_2) {
            SoftnessAdjuster softnessAdjuster = new SoftnessAdjuster();
            softnessAdjuster.value = (e_2) filter;
            mFilterAdjuster = softnessAdjuster;
        } else if (filter instanceof n_2) {
            // this filter gets no adjuster
        } else if (filter instanceof b) {
            GammaAdjuster gammaAdjuster = new GammaAdjuster();
            gammaAdjuster.value = (b) filter;
            mFilterAdjuster = gammaAdjuster;
        } else if (filter instanceof q_2) {
            SharpenAdjuster sharpenAdjuster = new SharpenAdjuster();
            sharpenAdjuster.value = (q_2) filter;
            mFilterAdjuster = sharpenAdjuster;
        } else if (filter instanceof e0) {
            HueAdjuster hueAdjuster = new HueAdjuster();
            hueAdjuster.value = (e0) filter;
            mFilterAdjuster = hueAdjuster;
        } else if (filter instanceof r0) {
            PosterizeAdjuster posterizeAdjuster = new PosterizeAdjuster();
            posterizeAdjuster.value = (r0) filter;
            mFilterAdjuster = posterizeAdjuster;
        } else if (filter instanceof q0) {
            PixelationAdjuster pixelationAdjuster = new PixelationAdjuster();
            pixelationAdjuster.value = (q0) filter;
            mFilterAdjuster = pixelationAdjuster;
        } else if (filter instanceof u0) {
            ContrastAdjuster contrastAdjuster = new ContrastAdjuster();
            contrastAdjuster.value = (u0) filter;
            mFilterAdjuster = contrastAdjuster;
        } else if (filter instanceof s) {
            BrightnessAdjuster brightnessAdjuster = new BrightnessAdjuster();
            brightnessAdjuster.value = (s) filter;
            mFilterAdjuster = brightnessAdjuster;
        } else if (filter instanceof c0) {
            HighlightShadowAdjuster highlightShadowAdjuster = new HighlightShadowAdjuster();
            highlightShadowAdjuster.value = (c0) filter;
            mFilterAdjuster = highlightShadowAdjuster;
        } else if (filter instanceof l0) {
            ExposureAdjuster exposureAdjuster = new ExposureAdjuster();
            exposureAdjuster.value = (l0) filter;
            mFilterAdjuster = exposureAdjuster;
        } else if (filter instanceof o0) {
            SharpnessAdjuster sharpnessAdjuster = new SharpnessAdjuster();
            sharpnessAdjuster.value = (o0) filter;
            mFilterAdjuster = sharpnessAdjuster;
        } else if (filter instanceof s0) {
            VignetteAdjuster vignetteAdjuster = new VignetteAdjuster();
            vignetteAdjuster.value = (s0) filter;
            mFilterAdjuster = vignetteAdjuster;
         } else if (filter instanceof h1) {
            TemperatureAdjuster awareAdjuster = new TemperatureAdjuster();
            awareAdjuster.value = (h1) filter;
            mFilterAdjuster = awareAdjuster;
        } else if (filter instanceof g1) {
            ColorAdjuster awareAdjuster = new ColorAdjuster();
            awareAdjuster.value = (g1) filter;
            mFilterAdjuster = awareAdjuster;
        } else if (filter instanceof o_2) {
            OpacityAdjuster Adjuster = new OpacityAdjuster();
            Adjuster.value = (o_2) filter;
            mFilterAdjuster = Adjuster;
        } else {
            mFilterAdjuster = null;
        }
    }

    /**
     * This does nothing when no adjuster was chosen, so any filter type may be passed in.
     */
    public void applyProgress(int progress) {
        if (this.mFilterAdjuster != null) {
            this.mFilterAdjuster.apply(progress);
        }
    }
}
