package com.renvozo.library.analytics.sdk.db;

import android.database.MatrixCursor;

/**
 * A one-row, one-column cursor holding a text value (the global parameters as JSON).
 */
public class DownloadProgress extends MatrixCursor {

    public DownloadProgress(String value) {
        super(new String[]{"value"}, 1);
        addRow(new Object[]{value});
    }
}
