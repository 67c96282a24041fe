/*
 * Both sizes are read from MutableState each time this runs, so every call reflects their current
 * values rather than those at construction.
 */
package com.lormeren.video.business.magic.save;

import ui.AlertDialogUpdate;

import com.lormeren.video.composable.ComposeJvm;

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
        // A zero target or source height makes the float division give Infinity or NaN instead of
        // throwing.
        Object source = this.sourceSize.getValue();
        Object target = this.targetSize.getValue();
        // both are IntSize values
        float targetRatio = (float) ComposeJvm.intSizeWidth(target) / ComposeJvm.intSizeHeight(target);
        int width = ComposeJvm.intSizeWidth(source);
        float widthF = width;
        int height = ComposeJvm.intSizeHeight(source);
        float heightF = height;
        // A source narrower than the target ratio keeps its width and shrinks its height,
        // otherwise it keeps its height and shrinks its width; for example, source 1000x1000 with
        // a 16:9 target gives ratio 1.78, and 1.0 < 1.78 keeps width 1000 with height
        // (int)(1000/1.78) = 562.
        long fitted = widthF / heightF < targetRatio ? AlertDialogUpdate.pack(width, (int) (widthF / targetRatio)) : AlertDialogUpdate.pack((int) (heightF * targetRatio), height);
        return ComposeJvm.boxIntSize(fitted);
    }

    public final MutableState sourceSize;
    public final MutableState targetSize;
}
