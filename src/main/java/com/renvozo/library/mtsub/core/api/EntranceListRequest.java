/*
 * A request with the event name mtsub_entrance_list whose only parameter is a fixed app_id; the
 * constructor passes its string unchanged to SubRequest.
 */
package com.renvozo.library.mtsub.core.api;

import java.util.HashMap;
import java.util.Map;

public final class EntranceListRequest extends SubRequest {
    @Override
    public final Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<>(2);
        map.put("app_id", "YOUR_APP_ID");
        return map;
    }

    @Override
    public final String getEventName() {
        return "mtsub_entrance_list";
    }

    public EntranceListRequest(String entranceList) {
        super(entranceList);
    }
}
