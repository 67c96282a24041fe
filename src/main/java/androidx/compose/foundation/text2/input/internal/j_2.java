package androidx.compose.foundation.text2.input.internal;

import app.aldatro.MediaManager;

/**
 * The app's holder of the shared media manager that picture-in-picture effects create on first use
 * (app.galvolor.GalvoLor.createTrack, under the MediaManager class lock).
 */
public final class j_2 {
    public static MediaManager a;

    private j_2() {
    }
}
