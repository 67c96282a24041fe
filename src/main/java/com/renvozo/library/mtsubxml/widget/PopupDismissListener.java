/*
 * When the popup closes, clears the tooltip's popup reference only if it still points at this
 * popup, so a newer popup set in the meantime is kept.
 */
package com.renvozo.library.mtsubxml.widget;

import android.widget.PopupWindow;

/**
 * 弹出解散听众
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MemberIdentityTooltip holder;
    public final PopupWindow popup;

    public PopupDismissListener(MemberIdentityTooltip holder, PopupWindow popup) {
        this.holder = holder;
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (holder.getPopupWindow() == popup) {
            holder.setPopupWindow(null);
        }
    }
}
