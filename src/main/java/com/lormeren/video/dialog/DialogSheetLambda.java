/*
 * Recompose block for ShowProgressDialog: it stores the width, visibility flag, cancel callback,
 * changed flags and defaults mask from the first call and replays them with the Composer the
 * runtime hands in.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DialogSheetLambda implements Function2<Object, Object, Unit> {
    public final float width;
    public final boolean visible;
    public final Function0 onCancel;
    public final int changed;
    public final int defaults;

    /**
     * Parameter names differ from the fields: version is stored as changed and state as defaults.
     */
    public DialogSheetLambda(float width, boolean isVisible, Function0 cons, int version, int state) {
        this.width = width;
        this.visible = isVisible;
        this.onCancel = cons;
        this.changed = version;
        this.defaults = state;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Unit invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer)obj2).intValue();
        // The force bit is ORed in, while defaults goes through as is, so parameters left at their
        // defaults stay that way.
        ProgressDialogKt.ShowProgressDialog(this.width, visible, onCancel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
