/*
 * Runs one of two actions by kind. Kind 0 opens the member page through MtsubEntry.showMemberPage
 * with the settings screen's activity and nav controller, passing 3 and three nulls, and returns
 * Unit. Any other kind returns a cancel message built from an exception.
 */
package com.lormeren.video.business.settings;

import androidx.fragment.app.FragmentActivity;

import com.lormeren.video.business.subscription.MtsubEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscriptionNavAction implements Function0 {
    public final int kind;
    public final Object arg;

    public SubscriptionNavAction(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SettingsScreen settingsScreen = (SettingsScreen) this.arg;
                FragmentActivity activity = settingsScreen.getActivity();
                // getActivity is null when the fragment is not attached, so the navigation is
                // skipped rather than failing.
                if (activity != null) {
                    MtsubEntry.showMemberPage(activity, settingsScreen.getNavController(), 3, null, null, null);
                }
                return Unit.INSTANCE;
            default:
                return "mtaigc ai repair cancel: " + ((Exception) this.arg);
        }
    }
}
