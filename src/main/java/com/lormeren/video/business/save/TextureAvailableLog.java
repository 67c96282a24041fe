/*
 * Formats a texture-available log line only when invoked; width 1080 and height 1920 end the
 * message with "width=1080 height=1920".
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class TextureAvailableLog implements Function0 {
    public final int width;
    public final int height;

    @Override
    public final Object invoke() {
        return "TextureView onSurfaceTextureAvailable width=" + width + " height=" + height;
    }

    public TextureAvailableLog(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
