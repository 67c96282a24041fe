package app.statistics;

import com.renvozo.iab.googlepay.StatisticsListener;
import com.renvozo.iab.googlepay.internal.util.LogUtils;
import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a parameter map into a Teemo event. The event type 3 and source 1013 match the values
 * reportEvent logs.
 */
public final class StatisticsReporter implements StatisticsListener {
    /**
     * 事件上报
     *
     * @param eventId     事件id
     * @param eventParams 事件参数
     */
    @Override
    public final void onEvent(String eventId, HashMap eventParams) {
        try {
            EventParam.Param[] paramArray;
            // Each entry becomes one Param, in the HashMap's iteration order. An empty map is sent
            // as a null array rather than an empty one. A map with 2 entries fills indices 0 and
            // 1.
            if (!eventParams.isEmpty()) {
                paramArray = new EventParam.Param[eventParams.size()];
                int index = 0;
                for (Object item : eventParams.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    paramArray[index++] = new EventParam.Param((String) entry.getKey(), (String) entry.getValue());
                }
            } else {
                paramArray = null;
            }
            Teemo.trackEvent(3, 1013, eventId, 0L, 0, paramArray);
        } catch (Throwable throwable) {
            LogUtils.log("StatisticsHelper", "no tm");
        }
    }
}
