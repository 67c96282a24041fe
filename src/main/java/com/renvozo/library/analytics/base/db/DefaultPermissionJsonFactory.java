package com.renvozo.library.analytics.base.db;

import com.renvozo.library.analytics.base.utils.JsonUtil;

import org.json.JSONObject;

/**
 * A new, empty JSON object for a report or the stored switch states.
 */
public final class DefaultPermissionJsonFactory {

    private DefaultPermissionJsonFactory() {
    }

    public static JsonUtil.JsonIgnoreErrorWrapper create() {
        return JsonUtil.with(new JSONObject());
    }
}
