/*
 * Keeps the tracker's list of countdown positions aligned with adapter edits, so each
 * TrackedPosition still points at the same item after inserts, moves and removals. A full data
 * change clears the list, range changes leave it as is, and each callback logs its event.
 */
package com.renvozo.library.mtsubxml.ui.product;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ProductAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final ProductCountDownTracker tracker;

    public ProductAdapterObserver(ProductCountDownTracker countDownTracker) {
        this.tracker = countDownTracker;
    }

    @Override
    public final void onChanged() {
        // A full data-set change gives no position mapping, so all tracked positions are dropped.
        this.tracker.clearPositions();
        Log.d("AdapterDataObserver", "onChanged");
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        Log.d("AdapterDataObserver", "onItemRangeChanged");
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        this.onItemRangeChanged(positionStart, itemCount);
        Log.d("AdapterDataObserver", "onItemRangeChanged");
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        for (ProductCountDownTracker.TrackedPosition trackedPosition : this.tracker.positions) {
            int position = trackedPosition.position;
            // Positions at or after the insert point shift by itemCount. For example, inserting 2
            // items at 3 moves 5 to 7 and leaves 2 as it is.
            if (position < positionStart) continue;
            trackedPosition.position = position + itemCount;
        }
        Log.d("AdapterDataObserver", "onItemRangeInserted");
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        Log.d("ItemMove", "frompos =" + fromPosition + " toPos =" + toPosition + " itemCount= 1");
        // Handled as a swap of two positions: fromPosition becomes toPosition and toPosition
        // becomes fromPosition. All other tracked positions keep their values.
        for (ProductCountDownTracker.TrackedPosition trackedPosition : this.tracker.positions) {
            int position = trackedPosition.position;
            if (position == fromPosition) {
                trackedPosition.position = toPosition;
                continue;
            }
            if (position != toPosition) continue;
            trackedPosition.position = fromPosition;
        }
        Log.d("AdapterDataObserver", "onItemRangeMoved");
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        CopyOnWriteArrayList<ProductCountDownTracker.TrackedPosition> positions = this.tracker.positions;
        // Walks from the last index down, so removing an entry only shifts entries that were
        // already visited.
        int index = positions.size() - 1;
        if (index >= 0) {
            while (true) {
                ProductCountDownTracker.TrackedPosition trackedPosition = positions.get(index);
                int position = trackedPosition.position;
                // For example, removing 2 items at 3 turns a tracked 6 into 4, removes a tracked 3
                // or 4, and keeps a tracked 2.
                if (position >= positionStart + itemCount) {
                    trackedPosition.position = position - itemCount;
                } else if (position >= positionStart) {
                    // Removal relies on equals, which compares only position, so a new
                    // TrackedPosition finds the first entry with that value.
                    ProductCountDownTracker.TrackedPosition removedPosition = new ProductCountDownTracker.TrackedPosition(position);
                    boolean removed = positions.remove(removedPosition);
                    Log.d("CountDown", "移除pos-" + position + "result = " + removed);
                }
                if (--index < 0) break;
            }
        }
        Log.d("AdapterDataObserver", "onItemRangeRemoved");
    }
}
