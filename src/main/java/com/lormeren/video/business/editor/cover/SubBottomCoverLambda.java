/*
 * Captures the nine inputs of VideoSubBottomCoverKt.VideoSubBottomCover plus its masks, and calls
 * that function again with them whenever Compose invokes this with a Composer. The captured values
 * are fixed, so a new editState or stateHolder needs a new instance. Arguments are forwarded in
 * constructor order. The two Function1 callbacks, onChange and onSelect, must therefore stay in
 * matching positions, because swapping them would still compile.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.fragment.app.FragmentManager;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;
import com.lormeren.video.business.editor.EditorListenerWrapper;
import com.lormeren.video.business.editor.EditorTab;
import com.lormeren.video.business.editor.SubFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubBottomCoverLambda implements Function2 {

    public final PaddingValues layout;
    public final androidx.compose.ui.Modifier modifier;
    public final EditorListenerWrapper contentHolder;
    public final FragmentManager fragmentManager;
    public final BaseEditStudioStateHolder stateHolder;
    public final EditorTab editState;
    public final Function1 onChange;
    public final SubFunction subFunction;
    public final Function1 onSelect;
    public final int changed;
    /**
     * Default-arguments mask, forwarded as is, that tells the callee which parameters take their
     * defaults.
     */
    public final int defaults;

    public SubBottomCoverLambda(PaddingValues layout, androidx.compose.ui.Modifier modifier, EditorListenerWrapper contentHolder, FragmentManager fragmentManager, BaseEditStudioStateHolder stateHolder, EditorTab editState, Function1 onChange, SubFunction subFunction, Function1 onSelect, int changed, int defaults) {
        this.layout = layout;
        this.modifier = modifier;
        this.contentHolder = contentHolder;
        this.fragmentManager = fragmentManager;
        this.stateHolder = stateHolder;
        this.editState = editState;
        this.onChange = onChange;
        this.subFunction = subFunction;
        this.onSelect = onSelect;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        ((Integer) object1).intValue();
        // Only the change mask is adjusted. For example, a stored 8 becomes 9, while defaults
        // stays untouched.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        VideoSubBottomCoverKt.VideoSubBottomCover(layout, modifier, contentHolder, fragmentManager, stateHolder, editState, onChange, subFunction, onSelect, composer, flags, defaults);
        return Unit.INSTANCE;
    }
}
