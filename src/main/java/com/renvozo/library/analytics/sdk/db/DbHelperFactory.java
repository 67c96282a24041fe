package com.renvozo.library.analytics.sdk.db;

import android.content.Context;

import java.io.File;

/**
 * The copy of the event database at the app's custom path (in its external files), written when
 * Teemo.enableCustomDataBasePath is on.
 */
public final class DbHelperFactory {

    private DbHelperFactory() {
    }

    public static DbHelper create(Context context) {
        File dir = context.getExternalFilesDir("teemo");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "teemo");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new DbHelper(context.getApplicationContext(), new File(dir, DbHelper.DB_NAME).getAbsolutePath());
    }
}
