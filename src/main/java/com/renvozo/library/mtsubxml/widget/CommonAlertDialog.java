/*
 * Dialog built on ComponentBaseDialog whose show and dismiss catch any exception and log it under
 * the "CommonAlertDialog" tag instead of letting it reach the caller. The nested builder is a
 * plain holder of public fields for the title, message, theme, button texts, the three button
 * callbacks and cancelability.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.Context;

import app.analytics.Logger2;
import dialog.ComponentBaseDialog;
import app.pricing.OnNeutralListener;
import app.pricing.PurchaseGuideClickListener;
import app.pricing.ResumeGuideClickListener;

import java.lang.ref.WeakReference;

/**
 * 通用弹窗提示
 */
public class CommonAlertDialog extends ComponentBaseDialog {
    public static final int defaultCode = 0;

    public CommonAlertDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * Mutable holder with no methods; callers fill the public fields directly.
     */
    public static final class CommonAlertDialogBuilder {
        /**
         * 文字
         */
        public String message;
        /**
         * 标题
         */
        public String title;
        /**
         * 主题id
         */
        public int themeResId;
        /**
         * 上下文
         */
        public Context context;
        /**
         * 取消回调
         */
        public PurchaseGuideClickListener negativeListener;
        /**
         * 确认回调
         */
        public ResumeGuideClickListener positiveListener;
        /**
         * 中立回调
         */
        public OnNeutralListener neutralListener;
        /**
         * 确认文字
         */
        public String positiveText;
        /**
         * 取消文字
         */
        public String negativeText;
        /**
         * 中立文字
         */
        public String neutralText;

        /**
         * 是否可取消
         */
        public boolean cancelable;


    }

    /**
     * Window operations can throw when the host activity is already finishing or gone; such
     * exceptions are logged rather than propagated, so callers may dismiss without guarding.
     */
    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.error("CommonAlertDialog", e, e.toString());
        }
    }

    /**
     * 弱引用
     */
    @Override
    public void show() {
        // A failure here is logged and ignored, which leaves the dialog unshown without telling
        // the caller.
        try {
            super.show();
            new WeakReference<>(this);
        } catch (Exception e) {
            Logger2.error("CommonAlertDialog", e, e.toString());
        }
    }
}
