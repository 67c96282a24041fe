/*
 * Click action that opens the membership page from the whacky play screen. It passes the screen's
 * navigation controller and the captured string setDefault, plus the fixed arguments 0, "300" and
 * null.
 */
package com.lormeren.video.business.whacky;

import androidx.fragment.app.FragmentActivity;

import com.lormeren.video.business.subscription.MtsubEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenSubscriptionAction implements Function0<Unit> {
    public final String setDefault;
    public final WhackyPlayScreen valueOf;

    public OpenSubscriptionAction(WhackyPlayScreen whackyPlayScreen, String str) {
        this.valueOf = whackyPlayScreen;
        this.setDefault = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        WhackyPlayScreen.WhackyPlayScreenCompanion companion = WhackyPlayScreen.WhackyPlayScreenCompanion;
        WhackyPlayScreen screen = valueOf;
        FragmentActivity activity = screen.getActivity();
        // When the screen has no activity, the call is skipped and the click silently does nothing
        // instead of failing.
        if (activity != null) {
            MtsubEntry.showMemberPage(activity, screen.getNavController(), 0, setDefault, "300", null);
        }
        return Unit.INSTANCE;
    }
}
