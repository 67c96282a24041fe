/*
 * Adapts a three-list Kotlin function to OnlineLocalIntegrationUtils.CallBack, so each callback
 * passes its arguments, cast to lists, to the handler and then logs the three list sizes under the
 * tag onlineCompare.
 */
package com.lormeren.video.data.repository;

import com.nordadex.konnect.logger.Logger;
import com.nordadex.uikit.rv.ex.OnlineLocalIntegrationUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import logging.LoggerProvider;

public final class OnlineCompareCallback implements OnlineLocalIntegrationUtils.CallBack {
    public final Function3<List<Object>, List<Object>, List<Object>, Unit> resultHandler;

    public OnlineCompareCallback(Function3<? super List<Object>, ? super List<Object>, ? super List<Object>, Unit> function3) {
        // The wildcard-typed function is cast to exact List parameters; this is an unchecked cast
        // and is checked only when the handler runs.
        this.resultHandler = (Function3<List<Object>, List<Object>, List<Object>, Unit>) (Function3) function3;
    }

    @Override
    public final void onCallback(Object o, Object o1, Object o2) {
        List list = (List) o;
        List list2 = (List) o1;
        List list3 = (List) o2;
        // The handler runs before the debug log, so an exception thrown by the handler means the
        // size line is never logged.
        this.resultHandler.invoke(list, list2, list3);
        Logger.debug(LoggerProvider.getLogger(), "onlineCompare", new SyncCountsMessage(list, list2, list3));
    }
}
