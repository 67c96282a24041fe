/*
 * Delegates each header-decoded event to a new FileUtil.HeaderDecodedListener, passing the
 * decoder, image info and source through unchanged.
 */
package com.lormeren.video.utils;

import android.graphics.ImageDecoder;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        new FileUtil.HeaderDecodedListener().onHeaderDecoded(imageDecoder, imageInfo, source);
    }
}
