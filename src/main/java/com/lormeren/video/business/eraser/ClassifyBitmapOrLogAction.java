/*
 * Builds a log message only when invoked. Kind 0 describes a Bitmap's size, and any other kind
 * prints an image classification state.
 */
package com.lormeren.video.business.eraser;

import android.graphics.Bitmap;

import com.lormeren.video.business.magic.background.MagicBackgroundStateHolder;

import kotlin.jvm.functions.Function0;

public final class ClassifyBitmapOrLogAction implements Function0 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final Object value;

    public ClassifyBitmapOrLogAction(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Bitmap bitmap = (Bitmap) this.value;
                // A null bitmap prints "null"; otherwise width x height is printed. For example, a
                // 1080 by 1920 bitmap gives "getSelectedImage done bitmap=1080x1920".
                return "getSelectedImage done bitmap=" + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight());
            default:
                // Every kind other than 0 lands here, so the value must be an AiGenerateState or
                // the cast throws.
                MagicBackgroundStateHolder.AiGenerateState state = (MagicBackgroundStateHolder.AiGenerateState) this.value;
                return "collect classifyImageState:" + state;
        }
    }
}
