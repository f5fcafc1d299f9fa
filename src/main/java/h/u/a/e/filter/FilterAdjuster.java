package h.u.a.e.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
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
import k.a.a.a.a.g.u0;
import k.a.a.a.a.g.x0;
import k.a.a.a.a.g.z;

/**
 * Wraps a GPUImageFilter with an adjuster chosen by its class. The adjuster turns a percentage
 * into that filter's parameter range.
 */
public class FilterAdjuster {

    /**
     * This is an inner, non-static class, so each adjuster needs an enclosing FilterAdjuster.
     */
    public abstract class Adjuster<T> {
        public T mFilter;

        /**
         * Meant for 0..100. There is no clamp, so values outside it extrapolate past the range
         * ends.
         */
        public abstract void adjust(int percent);

        // Maps a percentage (0..100) linearly onto [start, end]
        public float range(final int percentage, final float start, final float end) {
            // range(25, -10, 10) = 20 * 25 / 100 - 10 = -5.
            return (end - start) * percentage / 100.0f + start;
        }
    }

    public class ExposureAdjuster extends Adjuster<s> {

        @Override
        public void adjust(int percent) {
            // 0 gives -10, 50 gives 0 and 100 gives 10.
            mFilter.m((range(percent, -10.0f, 10.0f)));
        }

    }

    public class WhiteBalanceAdjuster extends Adjuster<g1> {

        @Override
        public void adjust(int percent) {
            mFilter.m((range(percent, 0.0f, 1.0f)));
        }

    }

    public class VignetteAdjuster extends Adjuster<s0> {

        @Override
        public void adjust(int percent) {
            mFilter.m((range(percent, 0.0f, 1.0f)));
        }

    }

    public class OffsetAdjuster extends Adjuster<o0> {

        @Override
        public void adjust(int percent) {
            mFilter.m((range(percent, 0.0f, 1.0f)));
        }
    }

    public class PixelateAdjuster extends Adjuster<q_2> {

        @Override
        public void adjust(int percent) {
            // Percent 25 gives 1.0.
            mFilter.o((range(percent, 0.0f, 4.0f)));
        }

    }

    public class LevelAdjuster extends Adjuster<b> {

        @Override
        public void adjust(int percent) {
            mFilter.m((range(percent, 0.0f, 5.0f)));
        }

    }

    public class GammaAdjuster extends Adjuster<z> {

        @Override
        public void adjust(int percent) {
            mFilter.m((range(percent, 0.0f, 3.0f)));
        }

    }

    public class SharpnessAdjuster extends Adjuster<x0> {

        @Override
        public void adjust(int percent) {
            mFilter.m((range(percent, -4.0f, 4.0f)));
        }

    }

    public class PosterizeAdjuster extends Adjuster<r0> {

        @Override
        public void adjust(int percent) {
            // Integer arithmetic maps 0 to 1, 50 to 25 and 100 to 50, so the value never drops
            // below 1 for non-negative input.
            mFilter.m(49 * percent / 100 + 1);
        }

    }

    public class RotateHueAdjuster extends Adjuster<e0> {

        @Override
        public void adjust(int percent) {
            // Percent 50 gives 180.
            mFilter.m((range(percent, 0.0f, 360.0f)));
        }

    }

    public class ColorizeAdjuster extends Adjuster<l0> {

        @Override
        public void adjust(int percent) {
            mFilter.m((range(percent, 0.0f, 1.0f)));
        }

    }

    public class ShadowHighlightAdjuster extends Adjuster<c0> {

        @Override
        public void adjust(int percent) {
            // Both setters receive the same value, so the two settings always move together.
            mFilter.n((range(percent, 0.0f, 1.0f)));
            mFilter.m((range(percent, 0.0f, 1.0f)));
        }

    }

    public class LuminanceAdjuster extends Adjuster<u0> {

        @Override
        public void adjust(int percent) {
            mFilter.m((range(percent, 0.0f, 2.0f)));
        }

    }

    public class ContrastAdjuster extends Adjuster<k_2> {

        @Override
        public void adjust(int percent) {
            mFilter.m((range(percent, 0.0f, 2.0f)));
        }

    }

    public class TemperatureAdjuster extends Adjuster<h1> {

        @Override
        public void adjust(int percent) {
            // Percent 50 gives 5000.
            mFilter.m((range(percent, 2000.0f, 8000.0f)));
        }

    }

    public class SaturationAdjuster extends Adjuster<q0> {

        @Override
        public void adjust(int percent) {
            // Starts at 1, not 0. Percent 50 gives 50.5.
            mFilter.m((range(percent, 1.0f, 100.0f)));
        }

    }

    public class BrightnessAdjuster extends Adjuster<e_2> {

        @Override
        public void adjust(int percent) {
            // 50 is neutral at 0, and 0 and 100 give -1 and 1.
            mFilter.m((range(percent, -1.0f, 1.0f)));
        }

    }

    public class OpacityAdjuster extends Adjuster<o_2> {

        @Override
        public void adjust(int percent) {
            mFilter.n((range(percent, 0.0f, 1.0f)));
        }

    }


    /**
     * Stays null when the filter has no adjustable parameter here, which includes a null filter.
     */
    public Adjuster<? extends GPUImageFilter> mAdjuster = null;

    public FilterAdjuster(final GPUImageFilter filter) {

        // The first matching instanceof wins. If one of these classes extends another, the
        // subclass check must come before its parent's.
        if (filter instanceof x0) {
            mAdjuster = new SharpnessAdjuster();
            ((SharpnessAdjuster) mAdjuster).mFilter = (x0) filter;
        } else if (filter instanceof k_2) {
            mAdjuster = new ContrastAdjuster();
            ((ContrastAdjuster) mAdjuster).mFilter = (k_2) filter;
        } else if (filter instanceof z) {
            mAdjuster = new GammaAdjuster();
            ((GammaAdjuster) mAdjuster).mFilter = (z) filter;
        } else if (filter instanceof e_2) {
            mAdjuster = new BrightnessAdjuster();
            ((BrightnessAdjuster) mAdjuster).mFilter = (e_2) filter;
        } else if (filter instanceof n_2) {
            // this filter has no adjuster; the field keeps its initial value
        } else if (filter instanceof b) {
            mAdjuster = new LevelAdjuster();
            ((LevelAdjuster) mAdjuster).mFilter = (b) filter;
        } else if (filter instanceof q_2) {
            mAdjuster = new PixelateAdjuster();
            ((PixelateAdjuster) mAdjuster).mFilter = (q_2) filter;
        } else if (filter instanceof e0) {
            mAdjuster = new RotateHueAdjuster();
            ((RotateHueAdjuster) mAdjuster).mFilter = (e0) filter;
        } else if (filter instanceof r0) {
            mAdjuster = new PosterizeAdjuster();
            ((PosterizeAdjuster) mAdjuster).mFilter = (r0) filter;
        } else if (filter instanceof q0) {
            mAdjuster = new SaturationAdjuster();
            ((SaturationAdjuster) mAdjuster).mFilter = (q0) filter;
        } else if (filter instanceof u0) {
            mAdjuster = new LuminanceAdjuster();
            ((LuminanceAdjuster) mAdjuster).mFilter = (u0) filter;
        } else if (filter instanceof s) {
            mAdjuster = new ExposureAdjuster();
            ((ExposureAdjuster) mAdjuster).mFilter = (s) filter;
        } else if (filter instanceof c0) {
            mAdjuster = new ShadowHighlightAdjuster();
            ((ShadowHighlightAdjuster) mAdjuster).mFilter = (c0) filter;
        } else if (filter instanceof l0) {
            mAdjuster = new ColorizeAdjuster();
            ((ColorizeAdjuster) mAdjuster).mFilter = (l0) filter;
        } else if (filter instanceof o0) {
            mAdjuster = new OffsetAdjuster();
            ((OffsetAdjuster) mAdjuster).mFilter = (o0) filter;
        } else if (filter instanceof s0) {
            mAdjuster = new VignetteAdjuster();
            ((VignetteAdjuster) mAdjuster).mFilter = (s0) filter;
        } else if (filter instanceof h1) {
            mAdjuster = new TemperatureAdjuster();
            ((TemperatureAdjuster) mAdjuster).mFilter = (h1) filter;
        } else if (filter instanceof g1) {
            mAdjuster = new WhiteBalanceAdjuster();
            ((WhiteBalanceAdjuster) mAdjuster).mFilter = (g1) filter;
        } else if (filter instanceof o_2) {
            mAdjuster = new OpacityAdjuster();
            ((OpacityAdjuster) mAdjuster).mFilter = (o_2) filter;
        }
        else
             mAdjuster = null;

    }

    @SuppressWarnings("unchecked")
    public void adjust(final int percentage) {
        // Without an adjuster this call does nothing.
        if (mAdjuster != null) {
            ((Adjuster<GPUImageFilter>) mAdjuster).adjust(percentage);
        }
    }

}
