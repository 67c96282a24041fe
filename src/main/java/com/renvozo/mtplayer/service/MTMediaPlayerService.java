/*
 * Bound Android service whose binder creates player sessions for remote callers. Each bind returns
 * the same binder, and each createPlayerSession call returns a new, independent
 * MTMediaPlayerSession.
 */
package com.renvozo.mtplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renvozo.mtplayer.aidl.IMTMediaPlayerService;
import com.renvozo.mtplayer.aidl.IMTMediaPlayerSession;

public class MTMediaPlayerService extends Service {

    private final IMTMediaPlayerService.Stub binder = new IMTMediaPlayerService.Stub() {
        @Override
        public IMTMediaPlayerSession createPlayerSession() {
            // Each session owns its own MTMediaPlayer, created in the session constructor.
            return new MTMediaPlayerSession();
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
