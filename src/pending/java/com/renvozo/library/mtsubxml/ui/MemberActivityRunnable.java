/*
 * Posted task chosen by action code. 0 releases the VipSubMixedMemberActivity's adapter2, and any
 * other code calls getClass on a TaskTarget, which only fails if the target is null. The target
 * must have the type its action casts to.
 */
package com.renvozo.library.mtsubxml.ui;

import tasks.TaskTarget;

public final class MemberActivityRunnable implements Runnable {
    public final int action;
    public final Object target;

    public MemberActivityRunnable(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ((VipSubMixedMemberActivity) this.target).adapter2.release();
                return;
            default:
                ((TaskTarget) this.target).getClass();
                return;
        }
    }
}
