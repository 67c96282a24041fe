/*
 * Requests the redeem prefix for one app: the constructor fixes the path, and buildParams sends
 * appId as its only parameter, written as decimal text.
 */
package com.renvozo.library.mtsub.core.api;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc: 请求兑换前缀
 */

public final class RedeemPrefixRequest extends SubRequest {

    public final long appId;

    public RedeemPrefixRequest(long appId) {
        super("/v2/promote/get_redeem_prefix.json");
        this.appId = appId;
    }

    @Override
    public final Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<>(2);
        map.put("app_id", String.valueOf(appId));
        return map;
    }

    @Override
    public final String getEventName() {
        return "mtsub_get_redeem_prefix";
    }
}
