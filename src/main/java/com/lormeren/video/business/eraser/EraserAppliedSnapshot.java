/*
 * An immutable value holding four flags, one each for title, watermark, people and manual erasing.
 * Two snapshots are equal only when all four flags match, and toString lists every flag by name.
 */
package com.lormeren.video.business.eraser;

public final class EraserAppliedSnapshot {
    public final boolean title;
    public final boolean watermark;
    public final boolean people;
    public final boolean manual;

    public EraserAppliedSnapshot(boolean title, boolean watermark, boolean people, boolean manual) {
        this.title = title;
        this.watermark = watermark;
        this.people = people;
        this.manual = manual;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EraserAppliedSnapshot)) {
            return false;
        }
        EraserAppliedSnapshot that = (EraserAppliedSnapshot) other;
        if (title != that.title) return false;
        if (watermark != that.watermark) return false;
        if (people != that.people) return false;
        return manual == that.manual;
    }

    @Override
    public final int hashCode() {
        // Equal snapshots always give equal hashes, because the hash is built from the same four
        // fields that equals compares, with the manual flag's hash added last.
        int result = androidx.compose.animation.P_2.a(androidx.compose.animation.P_2.a(Boolean.hashCode(title) * 31, 31, watermark), 31, people);
        return Boolean.hashCode(manual) + result;
    }

    @Override
    public final String toString() {
        return "EraserAppliedSnapshot(title=" + title + ", watermark=" + watermark + ", people=" + people + ", manual=" + manual + ")";
    }
}
