/*
 * Supplies MediaSaver's save-image update success message, fetched anew on each invoke.
 */
package com.lormeren.video.utils;

import kotlin.jvm.functions.Function0;

public final class MediaSaverNameLogG implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return MediaSaver.saveImageUpdateSuccessMessage();
    }
}
