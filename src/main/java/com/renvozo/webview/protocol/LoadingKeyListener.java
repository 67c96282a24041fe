/*
 * Lets the back key close a LoadingProtocol popup, consuming the key only when dismissPopup
 * returns true.
 */
package com.renvozo.webview.protocol;

import android.view.KeyEvent;
import android.view.View;

public final class LoadingKeyListener implements View.OnKeyListener {

    public final LoadingProtocol protocol;

    public LoadingKeyListener(LoadingProtocol loadingProtocol) {
        this.protocol = loadingProtocol;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key action is not checked, so both the press and the release of back reach
            // dismissPopup.
            return protocol.dismissPopup();
        }
        return false;
    }
}
