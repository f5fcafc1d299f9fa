/*
 * Immutable value that holds the format, the low-quality flag and the quality level, which
 * FrameDetector copies into RemoteOptions. equals and hashCode both use all three fields, so equal
 * options hash alike.
 */
package h.m.c.e.image;

import java.util.Arrays;

public class DetectOptions {
    public final int format;
    public final boolean lowQuality;
    public final int quality;

    private DetectOptions(int format, boolean lowQuality, int quality) {
        this.format = format;
        this.lowQuality = lowQuality;
        this.quality = quality;
    }

    /**
     * The form the callers use; the fourth argument stands for the SDK's builder and is not kept.
     */
    public DetectOptions(int format, boolean lowQuality, int quality, Object builder) {
        this(format, lowQuality, quality);
    }

    public boolean equals(Object obj) {
        boolean equal = true;
        if (!(obj instanceof DetectOptions)) {
            return false;
        }
        DetectOptions detectOptions = (DetectOptions) obj;
        // A difference in any one of the three fields makes the objects unequal. A null argument
        // has already failed the instanceof test above.
        if (detectOptions.format != this.format || detectOptions.lowQuality != this.lowQuality || detectOptions.quality != this.quality) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.format), Boolean.valueOf(this.lowQuality), Integer.valueOf(this.quality)});
    }
}
