// Stand-in for GDT's VideoOption: how video ads play (none come from the stand-in SDK).
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        /**
         * Both setters ignore their argument in this stub; GDT's builder keeps each setting in the
         * VideoOption it builds.
         */
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
