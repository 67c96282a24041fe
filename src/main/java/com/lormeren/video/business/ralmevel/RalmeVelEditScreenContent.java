/*
 * Keeps the edit-screen inputs: a UI state, a tab, a state holder, a title, a fragment manager,
 * several callbacks, a content slot and a playing flag. Each time it is invoked, it draws
 * RalmeVelEditScreenView with them. All fields are final, so each invoke draws the same snapshot
 * and new values need a new object. The composer comes from the invoke argument, not from
 * construction.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.fragment.app.FragmentManager;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;
import com.lormeren.video.business.editor.EditorTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Calls RalmeVelEditScreenView later with all thirteen captured values and the composer.
 */
public final class RalmeVelEditScreenContent implements Function2 {
    public final Function2 $content;
    /**
     * Passed as RalmeVelEditScreenView's first argument and not changed here.
     */
    public final RalmeVelEditUiState $copy;
    public final BaseEditStudioStateHolder $editState;
    public final EditorTab $editTab;
    /**
     * Stored by reference, so this object keeps the FragmentManager reachable for as long as the
     * object itself is held.
     */
    public final FragmentManager $fragmentManager;
    public final Function0 $onBack;
    public final Function1 $onEffectChange;
    public final Function1 $onPlayStateChange;
    public final Function0 $onSave;
    public final Function1 $onSeekChange;
    public final Function1 $onTabChange;
    /**
     * Last captured value, passed just before the composer.
     */
    public final boolean $playing;
    public final String $title;

    /**
     * Constructor order is the same as the call order in invoke, so a new parameter must be added
     * at the same position in both and at every place that constructs this object.
     */
    public RalmeVelEditScreenContent(RalmeVelEditUiState copy, EditorTab editTab, BaseEditStudioStateHolder editState, String title, FragmentManager fragmentManager, Function0 onBack, Function1 onEffectChange, Function1 onSeekChange, Function0 onSave, Function1 onPlayStateChange, Function2 content, Function1 onTabChange, boolean playing, int changedFlags) {
        this.$copy = copy;
        this.$editTab = editTab;
        this.$editState = editState;
        this.$title = title;
        this.$fragmentManager = fragmentManager;
        this.$onBack = onBack;
        this.$onEffectChange = onEffectChange;
        this.$onSeekChange = onSeekChange;
        this.$onSave = onSave;
        this.$onPlayStateChange = onPlayStateChange;
        this.$content = content;
        this.$onTabChange = onTabChange;
        this.$playing = playing;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // The forwarded flags are always RecomposeScopeImplKt.updateChangedFlags(1), whatever flags were given to the constructor.
        changed = RecomposeScopeImplKt.updateChangedFlags(1);
        // Order must match RalmeVelEditScreenView. onEffectChange, onSeekChange, onPlayStateChange
        // and onTabChange are all Function1, and onBack and onSave are both Function0, so a swap
        // compiles but misroutes events.
        RalmeVelEditScreenViewKt.RalmeVelEditScreenView(this.$copy, this.$editTab, this.$editState, this.$title, this.$fragmentManager, this.$onBack, this.$onEffectChange, this.$onSeekChange, this.$onSave, this.$onPlayStateChange, this.$content, this.$onTabChange, this.$playing, composer, (int) changed, 0);
        return Unit.INSTANCE;
    }
}
