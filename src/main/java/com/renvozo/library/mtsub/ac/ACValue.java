/*
 * Holds the subscription service's shared settings: a merchant id, base URLs for each environment,
 * and the currently selected baseUrl. Release URLs can be overridden through JVM system
 * properties, which are read once when the class loads. getBaseUrl and getConfigBaseUrl map an
 * environment code to a URL and also store that URL in baseUrl.
 */
package com.renvozo.library.mtsub.ac;

import androidx.annotation.Keep;

@Keep
public class ACValue {

    public static long merchantId = 300000L;

    public static String DEV_BASE_URL = "http://pre.api.sub.service.example";
    public static String PRE_BASE_URL = "http://pre.api.sub.service.example";
    public static String BETA_BASE_URL = "https://beta-api-sub.service.example";
    /**
     * The property is read when the class initialises, so setting it later does not change this
     * value.
     */
    public static String RELEASE_BASE_URL = System.getProperty("mtsub.service.url", "https://api-sub.service.example");

    public static String baseUrl = RELEASE_BASE_URL;
    public static boolean isOrig;

    // 配置服务
    public static String CONFIG_DEV_BASE_URL = "http://captain-pre.service.example";
    public static String CONFIG_PRE_BASE_URL = "http://captain-pre.service.example";
    public static String CONFIG_BETA_BASE_URL = "http://captain-beta.service.example";
    public static String CONFIG_RELEASE_BASE_URL = System.getProperty("mtsub.config.url", "https://captain.service.example");


    /**
     * Codes 0 to 3 select release, pre, beta and dev; any other code leaves baseUrl as it was and
     * returns it.
     */
    public static String getBaseUrl(int envType) {
        switch (envType) {
            case 0:
                baseUrl = ACValue.RELEASE_BASE_URL;
                break;

            case 1:
                baseUrl = ACValue.PRE_BASE_URL;
                break;

            case 2:
                baseUrl = ACValue.BETA_BASE_URL;
                break;

            case 3:
                baseUrl = ACValue.DEV_BASE_URL;
                break;
        }
        return baseUrl;
    }

    /**
     * Writes into the same baseUrl field as getBaseUrl, so baseUrl afterwards holds the config
     * URL; any other code returns the previous value unchanged.
     */
    public static String getConfigBaseUrl(int envType) {
        switch (envType) {
            case 0:
                baseUrl = ACValue.CONFIG_RELEASE_BASE_URL;
                break;

            case 1:
                baseUrl = ACValue.CONFIG_PRE_BASE_URL;
                break;

            case 2:
                baseUrl = ACValue.CONFIG_BETA_BASE_URL;
                break;

            case 3:
                baseUrl = ACValue.CONFIG_DEV_BASE_URL;
                break;
        }
        return baseUrl;
    }
}
