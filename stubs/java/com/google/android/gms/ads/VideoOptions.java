// Stand-in for Google Mobile Ads (not served by Maven Central): video options of a native ad.
package com.google.android.gms.ads;

public class VideoOptions {
    public final boolean startMuted;

    VideoOptions(Builder builder) {
        startMuted = builder.startMuted;
    }

    public static class Builder {
        boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
