/*
 * A composable content lambda that draws the result screen's top action bar. It wires in the
 * dismiss and confirm callbacks plus a save action that is remembered across recompositions. The
 * save action is rebuilt only when the ui model instance or the path changes; enhanceState is
 * captured into the action but is not part of that check, so a new state object alone keeps the
 * old action.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RalmeVelResultContentLambda implements Function2 {
    public final MutableState<Boolean> enhanceState;
    public final RalmeVelResultUiModel uiModel;
    public final Function0<Unit> onDismiss;
    public final Function0<Unit> onConfirm;
    public final String path;

    public RalmeVelResultContentLambda(RalmeVelResultUiModel uiModel, Function0<Unit> onDismiss,
            Function0<Unit> onConfirm, String path, MutableState<Boolean> enhanceState) {
        this.uiModel = uiModel;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.path = path;
        this.enhanceState = enhanceState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer $composer = (Composer) object;
        int $dirty = ((Number) object2).intValue();
        // Skip recomposition when the composer reports nothing changed
        if (($dirty &= 0x3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // The replaceable group scopes the remembered slot, so the same stored value is found
            // again on each recomposition.
            $composer.startReplaceableGroup(648534063);
            RalmeVelResultUiModel model = this.uiModel;
            // changedInstance compares the model by identity, while changed compares the path with
            // equals, so a new but equal path string keeps the existing action.
            boolean changed = $composer.changedInstance(model);
            String str = this.path;
            changed |= $composer.changed(str);
            Object action = $composer.rememberedValue();
            // Empty means nothing has been stored yet, as on first composition, so an action is
            // always created then.
            if (changed || action == Composer.Companion.getEmpty()) {
                action = new SaveClipAction(model, this.enhanceState, str);
                $composer.updateRememberedValue(action);
            }
            $composer.endReplaceableGroup();
            // The remembered action is passed as the save callback; the final 0 sends TopActionBar
            // no change flags.
            RalmeVelResultScreenKt.TopActionBar(this.uiModel, this.onDismiss, this.onConfirm, (Function0) action, $composer, 0);
        }
        return Unit.INSTANCE;
    }
}
