package com.nordadex.uikit.rv.ex;

/**
 * An entry that OnlineLocalIntegrationUtils can merge between the online list and the local one.
 *
 * @param <T> the entry type itself
 */
public interface OnlineCompareEntity<T> {
    /**
     * Whether a local entry that is gone from the online list is deleted.
     */
    boolean isNeedRemove();

    /**
     * Called on the online entry with its local counterpart; true when nothing needs updating.
     */
    boolean onCompareLocal(T localEntity);

    /**
     * Orders two entries: negative, zero or positive.
     */
    int onSortCompare(T nextEntity);
}
