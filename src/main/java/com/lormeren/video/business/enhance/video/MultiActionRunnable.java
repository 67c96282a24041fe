/*
 * Callback switched by id, with each id expecting its own target type. Id 0 hides the
 * share-to-export dialog, id 1 reads an edit screen's initialIndex argument, id 2 calls a
 * Function1 with false, and id 3 builds an addTask message. Any other id fails a cashier dialog.
 */
package com.lormeren.video.business.enhance.video;

import androidx.fragment.app.Fragment;

import app.cashier.CashierDialogFragment;
import com.lormeren.video.business.ralmevel.RalmeVelEditScreen;
import com.lormeren.video.project.multitasking.task.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Shared lambda body; id selects the action.
public final class MultiActionRunnable implements Function0 {
    public final int id;
    public final Object target;

    public MultiActionRunnable(Object target, int id) {

        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                VideoEnhanceScreen videoEnhanceScreen = (VideoEnhanceScreen) this.target;
                VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
                videoEnhanceScreen.getSubscriptionStateHolder().setShareToExportDialogVisibility(false);
                return Unit.INSTANCE;
            }
            case 1: {
                Fragment fragment = (RalmeVelEditScreen) this.target;
                RalmeVelEditScreen.RalmeVelEditRoute route = RalmeVelEditScreen.route;
                // Returns an Integer rather than Unit, and gives 0 when the key is absent.
                // requireArguments throws if the fragment has no arguments.
                return fragment.requireArguments().getInt("initialIndex", 0);
            }
            case 2: {
                ((Function1) this.target).invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 3:
                // Returns the message built around the task's title, not Unit.
                return android.support.v4.media.f_2.a("addTask ", ((Task) this.target).title, " success");
            default:
                ((CashierDialogFragment) this.target).finishWithFailure(5, "Dukpay checkout url is invalid");
                return Unit.INSTANCE;
        }
    }
}
