package com.renvozo.library.analytics.sdk.db.trace;

import android.content.ContentValues;

/**
 * One trace-info change: under the trace modelId, the value info for the key from; isUpdate tells
 * an update (of a begun trace) from a begin, and infoUpdateType whether the value replaces (1)
 * or is appended to (2) the one there.
 */
public final class TraceInfo {

    public final String modelId;

    public final String from;

    public final String info;

    public final boolean isUpdate;

    public final int infoUpdateType;

    public TraceInfo(String modelId, String from, String info, boolean isUpdate, int infoUpdateType) {
        this.modelId = modelId;
        this.from = from;
        this.info = info;
        this.isUpdate = isUpdate;
        this.infoUpdateType = infoUpdateType;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("model_id", modelId);
        values.put("from", from);
        values.put("info", info);
        values.put("is_update", isUpdate);
        values.put("info_update_type", infoUpdateType);
        return values;
    }

    public static TraceInfo getFromContentValues(ContentValues values) {
        Boolean isUpdate = values.getAsBoolean("is_update");
        Integer type = values.getAsInteger("info_update_type");
        return new TraceInfo(values.getAsString("model_id"), values.getAsString("from"),
                values.getAsString("info"), isUpdate != null && isUpdate, type == null ? 1 : type);
    }
}
