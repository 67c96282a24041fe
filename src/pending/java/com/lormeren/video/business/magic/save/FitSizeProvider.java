package com.lormeren.video.business.magic.save;

import ui.AlertDialogUpdate;
import ui.PackedOffsetValue;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Computes the largest size within the source size that has the aspect ratio of the target size.
 */
public final class FitSizeProvider implements Function0 {
    public FitSizeProvider(MutableState sourceSize, MutableState targetSize) {
        this.sourceSize = sourceSize;
        this.targetSize = targetSize;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        long source = ((PackedOffsetValue) this.sourceSize.getValue()).packedValue;
        long target = ((PackedOffsetValue) this.targetSize.getValue()).packedValue;
        // width and height are packed into the high and low 32 bits
        float targetRatio = (float) (int) (target >> 32) / (int) (target & 4294967295L);
        int width = (int) (source >> 32);
        float widthF = width;
        int height = (int) (source & 4294967295L);
        float heightF = height;
        // A source wider than the target ratio keeps its height and narrows; otherwise it keeps
        // its width and shortens. For example, 1000x1000 with a 16x9 target gives 1000x562.
        long fitted = widthF / heightF < targetRatio ? AlertDialogUpdate.pack(width, (int) (widthF / targetRatio)) : AlertDialogUpdate.pack((int) (heightF * targetRatio), height);
        return new PackedOffsetValue(fitted);
    }

    public final MutableState sourceSize;
    public final MutableState targetSize;
}
