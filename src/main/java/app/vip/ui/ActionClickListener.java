/*
 * Handles a click on a PriceStrikeItem row. It reports the click with the row index and the bound
 * data item rather than the clicked view. It then marks the container and icon selected and
 * replaces the icon's text. It keeps no last-selected position, so every click dispatches again.
 */
package app.vip.ui;

import android.view.View;

import recycler.base.BaseRecyclerViewData;

public final class ActionClickListener implements View.OnClickListener {
    public final PriceStrikeItem owner;
    public final int index;
    public final BaseRecyclerViewData payload;

    public ActionClickListener(PriceStrikeItem owner, int index, BaseRecyclerViewData payload) {
        this.owner = owner;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        owner.dispatchGlobalEvent(1, index, payload);

        if (owner.containerLayout != null) {
            owner.containerLayout.setSelected(true);
        }
        if (owner.iconView != null) {
            // String resource for the selected icon
            owner.iconView.setText(2131887754);
        }
        if (owner.iconView != null) {
            owner.iconView.setSelected(true);
        }
    }
}
