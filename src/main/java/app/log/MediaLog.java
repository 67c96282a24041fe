package app.log;

import app.analytics.Logger2;

/** The media engine's log: its lines go to the app's logger at debug level. */
public final class MediaLog {
    private MediaLog() {
    }

    public static void d(String tag, String msg) {
        Logger2.d(tag, msg);
    }
}
