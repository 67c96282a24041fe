/*
 * Holds int values keyed by a row and column pair. Each row is a SparseIntArray created on its
 * first put, and every method is synchronized on the instance. take reads and removes one entry,
 * and put returns the previous value or the default. totalSize counts entries across all rows, and
 * copyRow returns a clone of one row or null.
 */
package com.renvozo.library.analytics.core.provider;

import android.util.SparseArray;
import android.util.SparseIntArray;

final class SparseIntCache {
    private final SparseArray<SparseIntArray> intArrays = new SparseArray<>();

    public SparseIntCache() {
    }

    public synchronized int totalSize() {
        int s = 0;
        SparseArray<SparseIntArray> arrays = this.intArrays;
        int N = arrays.size();
        for (int i = 0; i < N; i++) {
            s += arrays.valueAt(i).size();
        }
        return s;
    }

    public synchronized int take(int row, int col, int defaultValue) {
        int v;
        SparseIntArray a = this.intArrays.get(row);
        if (a == null) {
            return defaultValue;
        }
        v = a.get(col, defaultValue);
        // Deleting a missing column does nothing. Rows left empty stay in intArrays, but totalSize
        // counts only entries.
        a.delete(col);
        return v;
    }

    public synchronized int put(int row, int col, int value, int defaultValue) {
        SparseArray<SparseIntArray> arrays = this.intArrays;
        SparseIntArray a = arrays.get(row);
        if (a != null) {
            // Example: put(1, 2, 5, -1) on an empty cache returns -1, and a second put(1, 2, 7,
            // -1) then returns 5.
            int oldValue = a.get(col, defaultValue);
            a.put(col, value);
            return oldValue;
        }
        a = new SparseIntArray();
        a.put(col, value);
        arrays.put(row, a);
        return defaultValue;
    }

    public synchronized SparseIntArray copyRow(int row) {
        SparseIntArray array = this.intArrays.get(row);
        if (array != null) {
            // A clone, so callers cannot change the cached row through it.
            return array.clone();
        }
        return null;
    }
}
