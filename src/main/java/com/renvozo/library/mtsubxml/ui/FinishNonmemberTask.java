/*
 * Finishes the activity held by the weak reference if it still exists and replaces the transition
 * with no enter animation and the subscribe exit animation; it does nothing once the reference is
 * cleared.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.R;

import java.lang.ref.WeakReference;

public final class FinishNonmemberTask implements Runnable {
    public final WeakReference activityRef;

    public FinishNonmemberTask(WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void run() {
        android.app.Activity act = (android.app.Activity) activityRef.get();
        if (act != null) {
            act.finish();
            act.overridePendingTransition(0, R.anim.subscribe_mtsub_anim_vip_sub_activity_exit);
        }
    }
}
