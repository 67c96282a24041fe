/*
 * Selects a SelectablePlanItem on click, doing nothing when its index is already selected.
 */
package app.vip.ui;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
    public final int index;
    public final SelectablePlanItem owner;

    public IndexClickListener(int index, SelectablePlanItem owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // lastSelectedPosition is static and shared by every SelectablePlanItem, so only one index
        // counts as selected at a time.
        if (SelectablePlanItem.lastSelectedPosition == index) {
            return;
        }
        SelectablePlanItem.lastSelectedPosition = index;
        owner.setSelectedState(true);
        owner.dispatchGlobalEvent(1, index, owner.rootLayout);
    }
}
