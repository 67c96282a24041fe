package com.renvozo.webview.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The one Gson the JS bridge reads and writes its messages with. */
public final class JsonUtils {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
