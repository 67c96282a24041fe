/*
 * Captures the arguments of a MagicReplaceScreenView call and replays them unchanged when Compose
 * invokes it with a composer. These are the modifier, content slot, mode and size callbacks, reset
 * handler, the two selection switches and the two sizes.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MagicReplaceToolbarComposable implements Function2 {
    public final Modifier modifier;
    public final Function2 content;
    public final Function1 onModeChange;
    public final Function1 onBrushSizeChange;
    public final Function1 onEraserSizeChange;
    public final Function0 onReset;
    public final boolean brushSelected;
    public final boolean eraserSelected;
    public final float brushSize;
    public final float eraserSize;

    /**
     * The trailing flags argument is dropped, because invoke computes its own fixed changed-flag
     * value instead.
     */
    public MagicReplaceToolbarComposable(Modifier modifier, Function2 content, Function1 onModeChange, Function1 onBrushSizeChange, Function1 onEraserSizeChange, Function0 onReset, boolean brushSelected, boolean eraserSelected, float brushSize, float eraserSize, int flags) {
        this.modifier = modifier;
        this.content = content;
        this.onModeChange = onModeChange;
        this.onBrushSizeChange = onBrushSizeChange;
        this.onEraserSizeChange = onEraserSizeChange;
        this.onReset = onReset;
        this.brushSelected = brushSelected;
        this.eraserSelected = eraserSelected;
        this.brushSize = brushSize;
        this.eraserSize = eraserSize;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(7);
        // brushSelected and eraserSelected are forwarded independently, so nothing here keeps them
        // exclusive. onBrushSizeChange and onEraserSizeChange share a type, so their order must
        // match the callee's parameters.
        MagicReplaceScreenViewKt.MagicReplaceScreenView(this.modifier, this.content, this.onModeChange, this.onBrushSizeChange, this.onEraserSizeChange, this.onReset, this.brushSelected, this.eraserSelected, this.brushSize, this.eraserSize, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
