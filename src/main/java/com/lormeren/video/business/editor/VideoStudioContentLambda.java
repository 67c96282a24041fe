/*
 * Captures everything the editor content needs and draws it when Compose invokes it with a
 * Composer. It does this by calling VideoStudioEditorKt.setEditorContent with the captured values
 * in constructor order. The fields are set once and never changed, so each invoke renders the same
 * inputs; only the composer differs between calls.
 */
package com.lormeren.video.business.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VideoStudioContentLambda implements Function2 {

    public final EditorListenerWrapper contentHolder;
    public final FragmentManager fragmentManager;
    public final VideoStudioStateHolder stateHolder;
    public final EditorTab editState;
    public final Function1 onEdit;
    public final Function1 onSelect;
    public final SubFunction subFunction;
    public final Function1 onChange;
    public final Function1 onFinish;
    public final Function0 onStart;
    public final Function0 onCancel;
    public final Function0 onDone;
    public final boolean showCover;
    public final boolean showSub;


    /**
     * The trailing changed argument is accepted but not kept; invoke builds its own mask.
     */
    public VideoStudioContentLambda(EditorListenerWrapper contentHolder, FragmentManager fragmentManager, VideoStudioStateHolder stateHolder, EditorTab editState, Function1 onEdit, Function1 onSelect, SubFunction subFunction, Function1 onChange, Function1 onFinish, Function0 onStart, Function0 onCancel, Function0 onDone, boolean showCover, boolean showSub, int changed) {
        this.contentHolder = contentHolder;
        this.fragmentManager = fragmentManager;
        this.stateHolder = stateHolder;
        this.editState = editState;
        this.onEdit = onEdit;
        this.onSelect = onSelect;
        this.subFunction = subFunction;
        this.onChange = onChange;
        this.onFinish = onFinish;
        this.onStart = onStart;
        this.onCancel = onCancel;
        this.onDone = onDone;
        this.showCover = showCover;
        this.showSub = showSub;
    }

    /**
     * Compose calls this with a Composer and a change int. The int is only cast and does not
     * affect the call.
     */
    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        ((Integer) object1).intValue();
        // The mask holds only the force bit and marks no parameter as known unchanged, so
        // setEditorContent compares each one itself.
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        VideoStudioEditorKt.setEditorContent(contentHolder, fragmentManager, stateHolder, editState, onEdit, onSelect, subFunction, onChange, onFinish, onStart, onCancel, onDone, showCover, showSub, composer, flags, 0);
        return Unit.INSTANCE;
    }
}
