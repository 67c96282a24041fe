/*
 * Captures every argument of one MagicReplaceScreenContent call and replays them when Compose
 * invokes it with a composer. These are the header and editor slots, the navigation and prompt
 * callbacks, the image, mask and size listeners, the undo and redo state, the brush and eraser
 * sizes, and the loading and guide flags. Nothing is computed here; the class only lets that
 * screen content be composed again with identical inputs.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MagicReplaceScreenContentComposable implements Function2 {
    public final Function2 header;
    public final Function0 onBackClick;
    public final Function0 onApplyClick;
    public final Function0 onResetClick;
    public final boolean promptEditable;
    public final Function1 onPromptChange;
    public final String prompt;
    public final Function1 onPromptSubmit;
    public final boolean keyboardVisible;
    public final Function2 editor;
    public final Function1 onImageDataChange;
    public final Function1 onMaskStateChange;
    public final Function1 onSizeChange;
    public final Function0 onClearMask;
    public final boolean undoEnabled;
    public final boolean redoEnabled;
    /**
     * brushSize and eraserSize are passed straight through, and no range is enforced here.
     */
    public final float brushSize;
    public final float eraserSize;
    public final Function0 onUndo;
    public final Function0 onRedo;
    public final boolean loading;
    public final boolean showGuide;
    /**
     * Two stored change-flag words are kept because the callee takes its change flags in several
     * ints. invoke passes these two first and a literal 0 as the third.
     */
    public final int changedFlags;
    public final int changedFlagsHigh;
    public final int defaultFlags;

    public MagicReplaceScreenContentComposable(Function2 header, Function0 onBackClick, Function0 onApplyClick, Function0 onResetClick, boolean promptEditable, Function1 onPromptChange, String prompt, Function1 onPromptSubmit, boolean keyboardVisible, Function2 editor, Function1 onImageDataChange, Function1 onMaskStateChange, Function1 onSizeChange, Function0 onClearMask, boolean undoEnabled, boolean redoEnabled, float brushSize, float eraserSize, Function0 onUndo, Function0 onRedo, boolean loading, boolean showGuide, int changedFlags, int changedFlagsHigh, int defaultFlags) {
        this.header = header;
        this.onBackClick = onBackClick;
        this.onApplyClick = onApplyClick;
        this.onResetClick = onResetClick;
        this.promptEditable = promptEditable;
        this.onPromptChange = onPromptChange;
        this.prompt = prompt;
        this.onPromptSubmit = onPromptSubmit;
        this.keyboardVisible = keyboardVisible;
        this.editor = editor;
        this.onImageDataChange = onImageDataChange;
        this.onMaskStateChange = onMaskStateChange;
        this.onSizeChange = onSizeChange;
        this.onClearMask = onClearMask;
        this.undoEnabled = undoEnabled;
        this.redoEnabled = redoEnabled;
        this.brushSize = brushSize;
        this.eraserSize = eraserSize;
        this.onUndo = onUndo;
        this.onRedo = onRedo;
        this.loading = loading;
        this.showGuide = showGuide;
        this.changedFlags = changedFlags;
        this.changedFlagsHigh = changedFlagsHigh;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        // Only the first word gets its lowest bit set before updateChangedFlags; the high word
        // goes through updateChangedFlags exactly as stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlagsHigh = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsHigh);
        // The argument order must match MagicReplaceScreenContent exactly. Several neighbours
        // share a type, such as the Function0 callbacks onBackClick, onApplyClick and
        // onResetClick, or the floats brushSize and eraserSize. A swap would still compile but
        // would send events to the wrong handler. defaultFlags goes last, after the literal 0.
        MagicReplaceScreenViewKt.MagicReplaceScreenContent(this.header, this.onBackClick, this.onApplyClick, this.onResetClick, this.promptEditable, this.onPromptChange, this.prompt, this.onPromptSubmit, this.keyboardVisible, this.editor, this.onImageDataChange, this.onMaskStateChange, this.onSizeChange, this.onClearMask, this.undoEnabled, this.redoEnabled, this.brushSize, this.eraserSize, this.onUndo, this.onRedo, this.loading, this.showGuide, composer, updateChangedFlags, updateChangedFlagsHigh, 0, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
