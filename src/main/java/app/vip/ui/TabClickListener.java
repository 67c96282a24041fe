/*
 * Selects a FontIconPlanCard on click. It dispatches with the view for a new index or with null
 * for the current one, marks the container and icon selected, and sets the icon's text. The index
 * is then stored in the static position that all cards share.
 */
package app.vip.ui;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final int index;
    public final FontIconPlanCard owner;

    public TabClickListener(int index, FontIconPlanCard owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (FontIconPlanCard.lastSelectedPosition != index) {
            owner.dispatchGlobalEvent(1, index, view);
        } else {
            owner.dispatchGlobalEvent(1, index, null);
        }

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

        FontIconPlanCard.lastSelectedPosition = index;
    }
}
