/*
 * Wraps two composable calls as Function2 content that Compose can call again: invoke casts p1 to
 * the Composer, ignores p2 and picks a branch by kind. Kind 0 passes a state holder and two
 * Function0 actions to the retouch bar; any other kind passes a List, a Function0 and a Function1
 * to the share platform list. The state and callback fields hold no fixed type, so the kind given
 * at construction must match what they hold or the casts in invoke fail.
 */
package com.lormeren.video.business.editor.tab.retouch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;
import com.lormeren.video.business.save.SaveScreenViewKt;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Shared composable lambda: kind 0 renders the retouch bottom bar for an edit studio state holder,
 * any other kind renders the save screen list.
 */
public final class EditStudioContentRenderer implements Function2 {
    public final int kind;
    public final Object state;
    public final Function0 action;
    public final Function callback;

    /**
     * The fourth argument is not stored.
     */
    public EditStudioContentRenderer(Object state, Function0 action, Function callback, int unused, int kind) {
        this.kind = kind;
        this.state = state;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                BaseEditStudioStateHolder state = (BaseEditStudioStateHolder) this.state;
                Function0 callbackAction = (Function0) this.callback;
                Composer composer = (Composer) p1;
                // This branch builds the changed flags from 1 and the other branch builds them
                // from 49, whatever p2 holds.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                RetouchBottomBar.INSTANCE.RetouchBar(state, this.action, callbackAction, composer, changed);
                return Unit.INSTANCE;
            default:
                List list = (List) this.state;
                Function1 function1 = (Function1) this.callback;
                Composer composer2 = (Composer) p1;
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(49);
                SaveScreenViewKt.SharePlatformList(list, this.action, function1, composer2, changed2);
                return Unit.INSTANCE;
        }
    }
}
