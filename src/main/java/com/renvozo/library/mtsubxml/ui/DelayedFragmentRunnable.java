/*
 * Defers a call to the dialog fragment's prepareWindowThenRequestSelectedProducts, passing the
 * activity captured at construction and false, until the runnable is executed.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

public final class DelayedFragmentRunnable implements Runnable {
    public final VipSubDialogFragment owner;
    public final FragmentActivity activity;

    /**
     * The activity is fixed when this object is built, so run uses that instance rather than
     * asking the fragment again.
     */
    public DelayedFragmentRunnable(VipSubDialogFragment dialogContext, FragmentActivity fragmentActivity) {
        this.owner = dialogContext;
        this.activity = fragmentActivity;
    }

    @Override
    public final void run() {
        FragmentActivity activity = this.activity;
        owner.prepareWindowThenRequestSelectedProducts(activity, false);
    }
}
