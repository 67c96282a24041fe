/*
 * Builds a log line saying that a subscription-state success was ignored as stale, putting the
 * request's gid next to the value ApiBaseUrl.getBaseUrl returns when the message is built.
 */
package com.lormeren.video.data.repository.billing;

import com.lormeren.video.business.eraser.EraserBundleCreator;
import com.lormeren.video.data.datasource.api.ApiBaseUrl;

import kotlin.jvm.functions.Function0;

public final class QueryStateMessage implements Function0 {
    public final String requestGid;

    public QueryStateMessage(String str) {
        this.requestGid = str;
    }

    @Override
    public final Object invoke() {
        ApiBaseUrl.INSTANCE.getClass();
        return EraserBundleCreator.concatStrings("querySubState: ignore stale success, requestGid=", this.requestGid, ", currentGid=", ApiBaseUrl.getBaseUrl());
    }
}
