/*
 * Forwards a RenewalManagementItem click to dispatchGlobalEvent with the item's index and the
 * clicked view, with no selection check.
 */
package app.vip.ui;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final RenewalManagementItem owner;
    public final int index;

    public ItemClickListener(RenewalManagementItem owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        owner.dispatchGlobalEvent(1, index, view);
    }
}
