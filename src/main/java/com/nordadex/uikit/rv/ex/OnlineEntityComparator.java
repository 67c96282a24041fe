/*
 * Sorts entities through sortCompare, so nulls come first and other pairs use onSortCompare.
 */
package com.nordadex.uikit.rv.ex;

import java.util.Comparator;

public final class OnlineEntityComparator implements Comparator<OnlineCompareEntity> {

    @Override
    public int compare(OnlineCompareEntity o1, OnlineCompareEntity o2) {
        return OnlineLocalIntegrationUtils.sortCompare(o1, o2);
    }
}
