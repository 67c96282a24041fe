/*
 * Forwards each click, with its view, to XToast's static onClick handler.
 */
package com.lormeren.video.utils;

import android.view.View;

public final class ToastClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        XToast.onClick(view);
    }
}
