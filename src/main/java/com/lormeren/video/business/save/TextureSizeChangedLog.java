/*
 * Formats a texture size-change log line only when invoked, so 720 by 1280 ends the message with
 * "width=720 height=1280".
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class TextureSizeChangedLog implements Function0 {
    public final int width;
    public final int height;

    @Override
    public final Object invoke() {
        return "TextureView onSurfaceTextureSizeChanged width=" + width + " height=" + height;
    }

    public TextureSizeChangedLog(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
