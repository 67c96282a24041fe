package com.google.android.exoplayer2.source.hls;

import com.renvozo.webview.mtscript.ScriptHandler;

import listener.ScriptListener;

/**
 * The app's own R8 lambda class (not part of the HLS library): posted by ProxyRequestTask on the UI
 * thread when the request was made with show_loading, it closes the loading the script opened.
 */
public final class m_2 implements Runnable {
    public final ScriptHandler script;
    public final int kind;

    public m_2(ScriptHandler script, int kind) {
        this.script = script;
        this.kind = kind;
    }

    @Override
    public void run() {
        ScriptListener listener = script.handler;
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
