/*
 * Wraps an ExoOption and offers a fluent builder whose setters forward buffer, seek and HTTP
 * timeout settings to one ExoOption created with the builder. build hands that same ExoOption
 * instance to the new ExoPlayerOption.
 */
package com.renvozo.mtplayer.options;

import com.renvozo.mtplayer.exo.ExoOption;

public class ExoPlayerOption {
    private ExoOption mExoOption = null;

    public ExoPlayerOption(ExoOption exoOption) {
        mExoOption = exoOption;
    }

    public ExoOption getExoOption() {
        return mExoOption;
    }

    public static class Builder {
        private ExoOption mExoOption = new ExoOption();

        /**
         * The builder's ExoOption is passed as is, so setter calls made after build also change
         * options already built, and repeated builds share one ExoOption.
         */
        public ExoPlayerOption build() {
            return new ExoPlayerOption(this.mExoOption);
        }

        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int playerBufferMs, int rebufferMs) {
            mExoOption.setBufferDurationsMs(minBufferMs, maxBufferMs, playerBufferMs, rebufferMs);
            return this;
        }

        public Builder setExactSeek(boolean enable) {
            mExoOption.setExactSeek(enable);
            return this;
        }

        public Builder setHttpTimeout(int connectTimeoutMs, int readTimeoutMs) {
            mExoOption.setTimeoutMs(connectTimeoutMs, readTimeoutMs);
            return this;
        }
    }
}
