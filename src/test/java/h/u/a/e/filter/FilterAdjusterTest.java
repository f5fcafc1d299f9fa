/*
 * Checks how FilterAdjuster turns a 0 to 100 slider percent into each GPUImage filter's setter
 * value. Anonymous subclasses override the setters to record what they receive in values, and the
 * list is compared with the expected mapping. Filters with no adjustable parameter get a null
 * mAdjuster.
 */
package h.u.a.e.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

/** The photo editor's slider: a percentage becomes the chosen filter's parameter. */
@RunWith(RobolectricTestRunner.class)
public class FilterAdjusterTest {
    /**
     * JUnit creates a new instance per test, so each test starts with an empty list.
     */
    private final List<Float> values = new ArrayList<>();

    @Test
    public void percentMapsLinearlyOntoEachFiltersRange() {
        FilterAdjuster brightness = new FilterAdjuster(new GPUImageBrightnessFilter() {
            @Override
            public void setBrightness(float value) {
                values.add(value);
            }
        });
        brightness.adjust(0);
        brightness.adjust(50);
        brightness.adjust(100);
        // Brightness spans -1 to 1: 0, 50 and 100 percent give -1, 0 and 1.
        assertEquals(List.of(-1.0f, 0.0f, 1.0f), values);
    }

    @Test
    public void posterizeLevelsAreWholeAndHighlightsMoveWithShadows() {
        FilterAdjuster posterize = new FilterAdjuster(new GPUImagePosterizeFilter() {
            @Override
            public void setColorLevels(int value) {
                values.add((float) value);
            }
        });
        // Posterize levels are whole numbers: 0, 50 and 100 percent are expected to give 1, 25 and
        // 50.
        posterize.adjust(0);
        posterize.adjust(50);
        posterize.adjust(100);
        FilterAdjuster shadow = new FilterAdjuster(new GPUImageHighlightShadowFilter() {
            @Override
            public void setShadows(float value) {
                values.add(value);
            }

            @Override
            public void setHighlights(float value) {
                values.add(value);
            }
        });
        // 25 percent gives 0.25 to both the shadows and the highlights setter.
        shadow.adjust(25);
        assertEquals(List.of(1.0f, 25.0f, 50.0f, 0.25f, 0.25f), values);
    }

    @Test
    public void filtersWithoutAParameterGetNoAdjuster() {
        // Both filters give a null mAdjuster; the adjust call on a null filter below passes as
        // long as it doesn't throw.
        assertNull(new FilterAdjuster(new GPUImageDirectionalSobelEdgeDetectionFilter()).mAdjuster);
        assertNull(new FilterAdjuster(new GPUImageFilter()).mAdjuster);
        // adjusting then does nothing
        new FilterAdjuster(null).adjust(40);
    }
}
