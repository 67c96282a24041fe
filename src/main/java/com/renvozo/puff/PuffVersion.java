package com.renvozo.puff;

/**
 * Version of the upload SDK, reported with each upload's statistics.
 */
public final class PuffVersion {
    private static final String VERSION = "1.1.11.0";

    private PuffVersion() {
    }

    public static String version() {
        return VERSION;
    }
}
