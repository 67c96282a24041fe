/*
 * Captures a session tracking result and, when invoked, joins it after a fixed label through
 * StringUtils.concat to form a log message.
 */
package com.lormeren.video.data.repository;

import kotlin.jvm.functions.Function0;

import util.StringUtils;

public final class SessionTrackingMessage implements Function0 {
    public final String sessionResult;

    public SessionTrackingMessage(String str) {
        this.sessionResult = str;
    }

    @Override
    public final Object invoke() {
        return StringUtils.concat("onFinishedSessionTrackingSucceeded :", this.sessionResult);
    }
}
