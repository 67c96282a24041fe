/*
 * Either builds a log string describing the media lifecycle listener and fragment state, or
 * consumes a dialog result and closes the dialog, chosen by kind. Unlike the other case, kind 0
 * returns a String rather than Unit.
 */
package com.lormeren.video.business.eraser;

import androidx.fragment.app.Fragment;

import com.lormeren.video.dialog.DufflePopDialog;
import com.lormeren.video.dialog.DufflePopContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserMediaStateAction implements Function0 {
    // Selects which action invoke() runs
    public final int kind;
    public final Object target;
    /**
     * For kind 0, the EraserVideoScreen whose lifecycle is read; otherwise, the MutableState
     * handed to consumeAndClose.
     */
    public final Object argument;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                com.renvozo.mtmvcore.backend.android.FragmentLifecycleHandler listener = (com.renvozo.mtmvcore.backend.android.FragmentLifecycleHandler) this.target;
                Fragment fragment = (EraserVideoScreen) this.argument;
                EraserVideoScreen.EraserVideoRoute route = EraserVideoScreen.ROUTE;
                // A null listener is reported as false instead of failing, for example
                // listenerRegistered=false, fragmentState=RESUMED, but the fragment itself must
                // not be null.
                return "mediaLifecycle listenerRegistered=" + (listener != null) + ", fragmentState=" + fragment.getLifecycle().getCurrentState();
            default:
                DufflePopContent.consumeAndClose((DufflePopDialog) this.target, (androidx.compose.runtime.MutableState) this.argument);
                return Unit.INSTANCE;
        }
    }

    public EraserMediaStateAction(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.target = obj;
        this.argument = obj2;
    }
}
