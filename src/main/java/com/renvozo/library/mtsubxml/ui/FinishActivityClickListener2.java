/*
 * Click listener that finishes the SubSimpleWebActivity it was built with, whichever view was
 * clicked; it holds that activity strongly while the listener lives.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

public final class FinishActivityClickListener2 implements View.OnClickListener {
    public final SubSimpleWebActivity activity;

    public FinishActivityClickListener2(SubSimpleWebActivity subSimpleWebActivity) {
        this.activity = subSimpleWebActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
