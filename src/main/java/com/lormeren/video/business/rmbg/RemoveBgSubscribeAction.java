/*
 * Two no-argument actions selected by kind: kind 0 opens the function-limit subscription page from
 * the screen, and any other kind returns MediaSaver's description of a move-image error for the
 * target Throwable.
 */
package com.lormeren.video.business.rmbg;

import androidx.fragment.app.FragmentActivity;

import com.lormeren.video.business.subscription.MtsubEntry;
import com.lormeren.video.utils.MediaSaver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RemoveBgSubscribeAction implements Function0 {
    public final int kind;
    public final Object target;

    public RemoveBgSubscribeAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                RemoveBgScreen removeBgScreen = (RemoveBgScreen) obj;
                RemoveBgScreen.Companion removeBgRoute = RemoveBgScreen.Companion;
                FragmentActivity activity = removeBgScreen.getActivity();
                // When getActivity returns null, no page is opened and Unit is still returned.
                if (activity != null) {
                    // The screen's nav controller, the 0, the two code strings and the trailing
                    // null are passed as they stand.
                    MtsubEntry.showFunctionLimitPageDefaults(activity, removeBgScreen.getNavController(), 0, "103001", "103", null);
                }
                return Unit.INSTANCE;
            default:
                return MediaSaver.describeMoveImageError((Throwable) obj);
        }
    }
}
