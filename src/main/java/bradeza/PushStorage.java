/*
 * Holds process-wide push state: the application context that PushConfigStore calls go through, a
 * worker thread, and the path of the token history file, which is null when no external files
 * directory is available.
 */
package bradeza;

import android.content.Context;
import android.os.HandlerThread;

import java.io.File;

public final class PushStorage {

    public static volatile Context appContext;
    public static HandlerThread workerThread;

    public static String getTokenHistoryPath(Context context) {
        File file = context.getExternalFilesDir("token");
        if (file == null){
            return null;
        }
        return file.getAbsolutePath() + "/.push/.thor_history";
    }
}
