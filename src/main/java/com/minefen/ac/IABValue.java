/*
 * Holds the API and config base URLs for each server environment. Two static selectors take an
 * environment code, store the chosen URL in the mutable static fields baseUrl and baseConfigUrl,
 * and return it. Each selector only changes its own field, so the API and config environments can
 * be set apart.
 */
package com.minefen.ac;

import androidx.annotation.Keep;

@Keep
public class IABValue {
    public static final String IAB_HOST_ONLINE = "https://api.example/";
    public static final String IAB_HOST_PRE = "http://pre-api.example/";
    public static final String IAB_HOST_BETA = "https://beta-api.example/";
    /**
     * Unlike the three hosts above, this one is not final and can be reassigned at runtime before
     * initApiEnvironment(3) reads it.
     */
    public static String IAB_HOST_DEBUG = "http://pre-api.example";

    public static String CONFIG_RELEASE_BASE_URL = "https://config.example";
    public static String CONFIG_PRE_BASE_URL = "http://config-pre.example";
    public static String CONFIG_BETA_BASE_URL = "http://config-beta.example";
    public static String CONFIG_DEV_BASE_URL = "http://config-pre.example";

    /**
     * The online host is in effect until initApiEnvironment picks another. The field keeps its
     * value across calls.
     */
    public static String baseUrl = IAB_HOST_ONLINE;
    public static String baseConfigUrl = CONFIG_RELEASE_BASE_URL;

    // 0 = online, 1 = pre, 2 = beta, 3 = debug; other values keep the current base url
    public static String initApiEnvironment(int env) {
        switch (env) {
            case 3:
                baseUrl = IAB_HOST_DEBUG;
                break;
            case 2:
                baseUrl = IAB_HOST_BETA;
                break;
            case 1:
                baseUrl = IAB_HOST_PRE;
                break;
            case 0:
                baseUrl = IAB_HOST_ONLINE;
                break;
            default:
                break;
        }
        // The field is returned rather than the case's value. So initApiEnvironment(2) followed by
        // initApiEnvironment(7) returns the beta host both times.
        return baseUrl;
    }

    // 0 = release, 1 = pre, 2 = beta, 3 = dev; other values keep the current config url
    public static String getConfigBaseUrl(int env) {
        switch (env) {
            case 0:
                baseConfigUrl = CONFIG_RELEASE_BASE_URL;
                break;
            case 1:
                baseConfigUrl = CONFIG_PRE_BASE_URL;
                break;
            case 2:
                baseConfigUrl = CONFIG_BETA_BASE_URL;
                break;
            case 3:
                baseConfigUrl = CONFIG_DEV_BASE_URL;
                break;
            default:
        }
        // As in initApiEnvironment, getConfigBaseUrl(1) and then getConfigBaseUrl(9) both return
        // the pre config URL.
        return baseConfigUrl;
    }
}
