package com.google.android.exoplayer2.source.hls;

import android.app.Activity;

import com.lormeren.video.R;
import com.renvozo.webview.mtscript.ScriptHandler;

import toast.ToastUtils;

/**
 * The app's own R8 lambda class (not part of the HLS library): posted by ProxyRequestTask on the UI
 * thread when a request made with show_error failed, it shows the network error message.
 */
public final class n_2 implements Runnable {
    public final ScriptHandler script;
    public final int kind;

    public n_2(ScriptHandler script, int kind) {
        this.script = script;
        this.kind = kind;
    }

    @Override
    public void run() {
        Activity activity = script.getActivity2();
        if (activity != null) {
            ToastUtils.show(activity.getString(R.string.string_net_error));
        }
    }
}
