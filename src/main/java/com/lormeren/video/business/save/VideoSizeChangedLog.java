/*
 * Formats a video-size-changed log line from a width, height and sample aspect ratio, all captured
 * at construction. The text is built only when invoke is called.
 */
package com.lormeren.video.business.save;

import androidx.compose.foundation.text.B_2;

import kotlin.jvm.functions.Function0;

public final class VideoSizeChangedLog implements Function0 {
    public final int width;
    public final int height;
    public final int sarNumerator;
    public final int sarDenominator;

    public VideoSizeChangedLog(int width, int height, int sarNumerator, int sarDenominator) {
        this.width = width;
        this.height = height;
        this.sarNumerator = sarNumerator;
        this.sarDenominator = sarDenominator;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        StringBuilder builder = B_2.a("[MT] onVideoSizeChanged width=", this.width, " height=", this.height, " sar=");
        // The numerator and denominator are written with a slash between them, so a 4:3 ratio
        // shows as sar=4/3. No division is done, so a zero denominator prints as is.
        builder.append(this.sarNumerator);
        builder.append("/");
        builder.append(this.sarDenominator);
        return builder.toString();
    }
}
