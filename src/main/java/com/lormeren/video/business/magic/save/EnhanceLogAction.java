/*
 * One callback class serves two roles picked by kind: kind 0 reacts to a save-screen tap based on
 * a boolean State, and any other kind builds a log message describing an image enhance request.
 */
package com.lormeren.video.business.magic.save;

import androidx.compose.runtime.State;
import androidx.fragment.app.FragmentActivity;

import com.lormeren.video.business.enhance.guide.EnhanceType;
import com.lormeren.video.business.subscription.MtsubEntry;
import com.lormeren.video.business.subscription.SubscriptionStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EnhanceLogAction implements Function0 {
    public EnhanceLogAction(int kind, Object payload, Object state) {
        this.kind = kind;
        this.payload = payload;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every kind other than 0 goes to the default branch, so payload and state must fit that
        // branch's casts or a ClassCastException follows.
        switch (this.kind) {
            case 0:
                MagicSaveScreen magicSaveScreen = (MagicSaveScreen) this.payload;
                // A true state opens the member page, which needs a non-null activity; a false
                // state clears the share-to-export flag first and then shows the export dialog.
                if (((Boolean) ((State) this.state).getValue()).booleanValue()) {
                    FragmentActivity activity = magicSaveScreen.getActivity();
                    if (activity != null) {
                        MtsubEntry.showMemberPage(activity, magicSaveScreen.getNavController(), null, null, null, null);
                    }
                } else {
                    MagicSaveScreen.MagicSaveRoute magicSaveScreenCompanion = MagicSaveScreen.ROUTE;
                    magicSaveScreen.getStateHolder().setShareToExport(false);
                    MagicSaveScreen.subscriptionStateOf(magicSaveScreen).setShareToExportDialogVisibility(true);
                }
                return Unit.INSTANCE;
            default:
                EnhanceType enhanceType = (EnhanceType) this.payload;
                // The message reports only whether the local file path is non-null, not the path
                // itself; for example, a null state gives localFile=false.
                return "Image enhance requestType: type=" + enhanceType + ", localFile=" + (((String) this.state) != null);
        }
    }

    public final int kind;
    public final Object payload;
    public final Object state;
}
