/*
 * Immutable value that says whether a popup may show, plus the start time and trigger count to
 * store next. Equality and hash cover all three fields, so decisions with equal values compare
 * equal and hash alike.
 */
package com.renvozo.library.mtsubxml.widget;

/**
 * 只负责“能否弹出”的判定结果
 */
public final class ShowDecision {

    public final boolean canShow;
    public final long nextStartTime;
    public final int nextTriggerCount;

    /**
     * Arguments come in the order start time, count, flag, which differs from the field order;
     * canShow must be passed last.
     */
    public ShowDecision(final long nextStartTime,
        final int nextTriggerCount,
        final boolean canShow) {
        this.canShow = canShow;
        this.nextStartTime = nextStartTime;
        this.nextTriggerCount = nextTriggerCount;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof ShowDecision)) return false;
        ShowDecision o = (ShowDecision) other;
        return canShow == o.canShow
            && nextStartTime == o.nextStartTime
            && nextTriggerCount == o.nextTriggerCount;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the usual multiplier of 31, in the order canShow,
        // nextStartTime, nextTriggerCount.
        int result = Boolean.hashCode(canShow);
        result = 31 * result + Long.hashCode(nextStartTime);
        result = 31 * result + Integer.hashCode(nextTriggerCount);
        return result;
    }

    @Override
    public final String toString() {
        // Prints as Decision(...) with all three fields, for logging.
        return "Decision(" +
            "canShow=" + canShow +
            ", nextStartTime=" + nextStartTime +
            ", nextTriggerCount=" + nextTriggerCount +
            ')';
    }
}
