/*
 * Replays VideoSubBottomCoverKt.SubBottomFragmentHost with the stored modifier, fragment manager
 * and edit tab. It draws the sub-bottom fragment host again whenever Compose calls it with a
 * Composer.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.fragment.app.FragmentManager;

import com.lormeren.video.business.editor.EditorTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubBottomCoverFragmentLambda implements Function2 {

    public final androidx.compose.ui.Modifier modifier;
    public final FragmentManager fragmentManager;
    public final EditorTab editState;
    /**
     * Change mask from the first call, reused on every replay.
     */
    public final int changed;

    public SubBottomCoverFragmentLambda(androidx.compose.ui.Modifier modifier, FragmentManager fragmentManager, EditorTab editState, int changed) {
        this.modifier = modifier;
        this.fragmentManager = fragmentManager;
        this.editState = editState;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        ((Integer) object1).intValue();
        // A stored mask of 0 goes in as 1 here, so only the force bit is set.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        VideoSubBottomCoverKt.SubBottomFragmentHost(modifier, fragmentManager, editState, composer, flags);
        return Unit.INSTANCE;
    }
}
