/*
 * Sets PushStorage.appContext from this activity's application context when it is still unset,
 * fetches the dispatcher once it is set, and then finishes at once in every case, so nothing is
 * shown.
 */
package com.renvozo.bradeza.sdk;

import bradeza.PushDispatcher;
import bradeza.PushSender;
import bradeza.PushStorage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AndroidRuntimeException;

public class WakeDogActivity extends Activity  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 确保appContext正确初始化
        if (PushStorage.appContext == null) {
            Context applicationContext = WakeDogActivity.this.getApplicationContext();
            if (applicationContext == null) {
                // A null application context ends in an exception instead of leaving appContext
                // unset.
                throw new AndroidRuntimeException("applicationContext is null");
            }
            PushStorage.appContext = applicationContext;
            PushDispatcher.getInstance();
        }
        if (PushStorage.appContext == null) {
            PushSender.getLogger().warn("WakeDogActivity return, initContext failed.");
            finish();
            return;
        }

        finish();
    }
}
