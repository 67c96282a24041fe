/*
 * Holds one process-wide API base URL in a volatile static field, read through getBaseUrl.
 */
package com.lormeren.video.data.datasource.api;

/**
 * 全局 API 基址。
 */
public final class ApiBaseUrl {

    public static volatile String baseUrl;

    public static final ApiBaseUrl INSTANCE = new ApiBaseUrl();

    /** 未初始化时返回空串 */
    public static String getBaseUrl() {
        // Reads the volatile field once, so the null check and the return use the same value.
        String url = baseUrl;
        return url == null ? "" : url;
    }
}
