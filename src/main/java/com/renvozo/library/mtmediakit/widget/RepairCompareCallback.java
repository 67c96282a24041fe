/*
 * Passes each position change reported by a RepairCompareView to the RepairCompareEdit given at
 * construction, which then recomputes its compare scale.
 */
package com.renvozo.library.mtmediakit.widget;

public final class RepairCompareCallback implements RepairCompareView.TouchChangeListener {
    public final RepairCompareEdit compareEdit;

    public RepairCompareCallback(RepairCompareEdit compareEdit) {
        this.compareEdit = compareEdit;
    }

    @Override
    public final void onPositionChanged() {
        compareEdit.updateCompareScale();
    }
}
