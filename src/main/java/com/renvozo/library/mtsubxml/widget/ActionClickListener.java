/*
 * Click handler that forwards a tap to the pay callback's action hook, passing the activity it was
 * built with; the tapped view itself is ignored.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

import com.renvozo.library.mtsubxml.MTSubPayWindowKt;
import com.renvozo.library.mtsubxml.base.BaseCompatActivity;

public final class ActionClickListener implements View.OnClickListener {

    public final MTSubPayWindowKt.PayCallback payCallback;
    public final BaseCompatActivity activity;

    public ActionClickListener(MTSubPayWindowKt.PayCallback payCallback, BaseCompatActivity activity) {
        this.payCallback = payCallback;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MTSubPayWindowKt.PayCallback payCallback = this.payCallback;
        // The callback may be null, in which case the click is dropped with no fallback.
        if (payCallback != null) {
            payCallback.onActionClick(this.activity);
        }
    }
}
