/*
 * Deferred log-message builder that turns the environment flag and four request parameters into
 * one line, only when invoked.
 */
package com.lormeren.video.data.datasource.api;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class RequestEnvLogger implements Function0 {
    public final boolean preMode;
    public final Map params;

    public RequestEnvLogger(Map params, boolean preMode) {
        this.preMode = preMode;
        this.params = params;
    }

    @Override
    public final Object invoke() {
        // preMode true prints env=pre, and false prints env=prod.
        String env = preMode ? "pre" : "prod";
        Map params = this.params;
        // Map.get returns null for an absent key, so a missing parameter prints as null rather
        // than failing. Both lang and language are read separately.
        Object countryCode = params.get("country_code");
        Object clientVersion = params.get("client_version");
        Object lang = params.get("lang");
        Object language = params.get("language");
        return "request env=" + env + ", countryCode=" + countryCode + ", clientVersion=" + clientVersion + ", lang=" + lang + ", language=" + language;
    }
}
