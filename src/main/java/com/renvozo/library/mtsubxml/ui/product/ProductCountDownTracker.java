/*
 * Tracks adapter positions that show a countdown and refreshes them every second with one shared
 * CountDownTimer. addPosition registers a position and restarts the timer. Each tick hands every
 * laid-out tracked position to the callback, or calls notifyItemChanged when no callback is set.
 * The positions list must be set before addPosition, and recyclerView before the first tick.
 */
package com.renvozo.library.mtsubxml.ui.product;

import countdown.CountdownListener;

import android.os.CountDownTimer;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Logger2;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ProductCountDownTracker {
    public CountDownTimer timer;
    public CopyOnWriteArrayList<TrackedPosition> positions;
    public RecyclerView recyclerView;
    public VipSubProductAdapter adapter;
    public CountdownListener callback;

    public final void addPosition(int position) {
        TrackedPosition trackedPosition = new TrackedPosition(position);
        // contains uses TrackedPosition.equals, so an already tracked position is neither added
        // twice nor able to restart the timer.
        if (!this.positions.contains(trackedPosition)) {
            Log.d("CountDown", "新增pos-" + position);
            this.positions.add(trackedPosition);
            this.startCountDown();
        }
    }

    public final void clearPositions() {
        this.positions.clear();
        Log.d("CountDown", "移除所有标记位置");
    }

    public final void startCountDown() {
        if (this.timer == null) {
            // Created once and reused. The Long.MAX_VALUE duration with a 1000 ms interval ticks
            // every second with no practical end, which is why onFinish is empty.
            this.timer = new CountDownTimer(Long.MAX_VALUE, 1000){

                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        for (TrackedPosition trackedPosition : ProductCountDownTracker.this.positions) {
                            // Positions with no laid-out view are skipped, so off-screen items are
                            // not refreshed.
                            if (ProductCountDownTracker.this.recyclerView.getLayoutManager() == null || ProductCountDownTracker.this.recyclerView.getLayoutManager().findViewByPosition(trackedPosition.position) == null) continue;
                            if (ProductCountDownTracker.this.callback != null) {
                                RecyclerView.ViewHolder viewHolder = ProductCountDownTracker.this.recyclerView.findViewHolderForLayoutPosition(trackedPosition.position);
                                ProductCountDownTracker.this.callback.onCountDownTick(viewHolder, trackedPosition.position);
                                continue;
                            }
                            ProductCountDownTracker.this.adapter.notifyItemChanged(trackedPosition.position);
                        }
                    } catch (Exception exception) {
                        Logger2.error("startCountDown", exception, exception.toString());
                    }
                }

                @Override
                public void onFinish() {
                }
            };
        }
        // cancel followed by start restarts the tick phase on each new position. An empty list
        // leaves the timer untouched.
        if (!this.positions.isEmpty()) {
            this.timer.cancel();
            this.timer.start();
        }
    }

    public static final class TrackedPosition {
        public int position;

        public TrackedPosition(int position) {
            this.position = position;
        }

        public boolean equals(Object object) {
            if (!(object instanceof TrackedPosition)) {
                return false;
            }
            Object object2 = object;
            if (this == object2) {
                return true;
            }
            return ((TrackedPosition)object2).position == this.position;
        }

        public int hashCode() {
            // Matches equals, which uses only position, so equal entries hash alike.
            return this.position * 128;
        }
    }
}
