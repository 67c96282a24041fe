/*
 * Static helper that makes a PopupWindow non-touch-modal, so touches outside it pass to the
 * windows behind.
 */
package com.renvozo.library.mtsubxml.widget;

import android.widget.PopupWindow;

/**
 * 点弹出窗口实用程序
 */
public final class PopupWindowUtils {

    /**
     * 禁用触摸模式
     *
     * @param staticPopupWindow 弹出窗口
     */
    public static void disableTouchModal(PopupWindow staticPopupWindow) {
        staticPopupWindow.setTouchModal(false);
    }
}
