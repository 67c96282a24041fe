/*
 * Finishes a VipSubMixedMemberActivity reached only through a weak reference, so a posted run does
 * nothing once the activity has been collected.
 */
package com.renvozo.library.mtsubxml.ui;

import java.lang.ref.WeakReference;

public final class FinishActivityRunnable implements Runnable {
    /**
     * The referent is cast to VipSubMixedMemberActivity on each run, so the reference must hold
     * one.
     */
    public final WeakReference activityRef;

    public FinishActivityRunnable(WeakReference weakReference) {
        this.activityRef = weakReference;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VipSubMixedMemberActivity vipSubMixedMemberActivity = (VipSubMixedMemberActivity) this.activityRef.get();
        if (vipSubMixedMemberActivity != null) {
            vipSubMixedMemberActivity.finish();
            // The transition override comes right after finish so it applies to this exit; 0 means
            // no enter animation.
            vipSubMixedMemberActivity.overridePendingTransition(0, 2130772026);
        }
    }
}
