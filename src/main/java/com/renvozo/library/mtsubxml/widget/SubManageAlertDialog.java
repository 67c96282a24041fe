/*
 * Builds a notice dialog for subscription management from a server window config. The builder
 * inflates a layout themed by the config, wires the close button to dismiss, and fills the title,
 * description, point and addendum views from string resources of the app context. When the
 * overseas flag is set, the title and description switch to other resources and the point and
 * addendum are forced empty. Any text that ends up null or empty hides its view. The addendum
 * prefers the config's text and falls back to a resource. The dialog class logs failures of show
 * and dismiss instead of throwing them.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.analytics.Logger2;
import appcontext.AppContextHolder;
import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;
import com.renvozo.library.mtsubxml.widget.BaseDialog;

public class SubManageAlertDialog extends BaseDialog {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Tag under which failures in show and dismiss are logged.
     */
    private static final String TAG = "CommonAlertDialog";

    /**
     * Holds only a context; every other input comes from the config passed to create.
     */
    public static final class SubManageAlertDialogBuilder {

        public final Context context;

        /**
         * 构造方法
         *
         * @param context The Context the Builder is in, from which it will get its resources
         */
        public SubManageAlertDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * 创建订阅管理弹窗
         *
         * @return 创建好的弹窗对象
         */
        public final BackgroundDialog create(MTSubWindowConfigForServe argConfigForServe) {
            Context context = this.context;

            // Created first so the close lambda below can capture it.
            BackgroundDialog dialog = new BackgroundDialog(this, context);

            // 使用配置中的主题加载布局
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The config's theme id drives attribute resolution for this inflation only.
            android.view.ContextThemeWrapper themeWrapper = new android.view.ContextThemeWrapper(context, argConfigForServe.getThemePathInt());

            View dialogView = inflater.cloneInContext(themeWrapper).inflate(R.layout.dialog_common_alert_subscription_manage_for_serve, null);

            TextView tvTitle = dialogView.findViewById(R.id.tv_title);
            // The close view is used without a null check, so the layout must contain btn_close or
            // create throws.
            View close = dialogView.findViewById(R.id.btn_close);
            close.setOnClickListener(v -> dialog.dismiss());

            if (tvTitle != null) {
                Context appContext = AppContextHolder.appContext;
                Resources resources;
                String text = null;
                if (appContext != null && (resources = appContext.getResources()) != null) {
                    text = resources.getString(2131887860);
                }
                // With no app context, the text stays null, which counts as empty, so the title is
                // hidden.
                String titleText = text;
                // Overseas mode replaces the title text; if the app context is missing here, the
                // title becomes null and is hidden.
                if (AppContextHolder.isOverseas) {
                    appContext = AppContextHolder.appContext;
                    text = null;
                    if (appContext != null && (resources = appContext.getResources()) != null) {
                        text = resources.getString(2131887863);
                    }
                    titleText = text;
                }

                if (TextUtils.isEmpty(titleText)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(titleText);
                }
            }

            TextView tvDesc = dialogView.findViewById(R.id.tv_desc);
            TextView tvPoint = dialogView.findViewById(R.id.tv_point);
            TextView tvIGot = dialogView.findViewById(R.id.iGotButton);

            if (tvDesc != null) {
                // Without an app context, text stays null and the description is hidden.
                Context appContext = AppContextHolder.appContext;
                Resources resources;
                String text = null;
                if (appContext != null && (resources = appContext.getResources()) != null) {
                    text = resources.getString(2131887861);
                }
                String mailText = text;
                // Overseas mode replaces the description with another resource, with the same null
                // fallback as the title.
                if (AppContextHolder.isOverseas) {
                    appContext = AppContextHolder.appContext;
                    text = null;
                    if (appContext != null && (resources = appContext.getResources()) != null) {
                        text = resources.getString(2131887864);
                    }
                    mailText = text;
                }

                if (TextUtils.isEmpty(mailText)) {
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDesc.setText(mailText);
                }
            }

            if (tvPoint != null) {
                Context appContext = AppContextHolder.appContext;
                Resources resources;
                String text = null;
                if (appContext != null && (resources = appContext.getResources()) != null) {
                    text = resources.getString(2131887862);
                }
                String subManageMailPointText = text;
                if (AppContextHolder.isOverseas) {
                    // Overseas mode always hides the point line by forcing the text to empty.
                    subManageMailPointText = "";
                }

                if (TextUtils.isEmpty(subManageMailPointText)) {
                    tvPoint.setVisibility(View.GONE);
                } else {
                    tvPoint.setText(subManageMailPointText);
                }
            }

            // getSubManageAddendumText must not return null, since isEmpty is called on it
            // directly.
            String subManageAddendumText = argConfigForServe.getSubManageAddendumText();
            if (tvIGot != null) {
                Context appContext = AppContextHolder.appContext;
                Resources resources;
                String text = null;
                if (appContext != null && (resources = appContext.getResources()) != null) {
                    text = resources.getString(2131887865);
                }
                String defaultAddendumText = text;
                // Example: empty config text with an app context gives the resource text;
                // non-empty config text is kept as is.
                if (subManageAddendumText.isEmpty()) {
                    subManageAddendumText = defaultAddendumText;
                }
                // Overseas mode hides the button whatever the config or default text says.
                if (AppContextHolder.isOverseas) {
                    subManageAddendumText = "";
                }
                if (TextUtils.isEmpty(subManageAddendumText)) {
                    tvIGot.setVisibility(View.GONE);
                } else {
                    tvIGot.setText(subManageAddendumText);
                }
            }

            // Back can cancel the dialog, but outside touches never do.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

            // 设置取消事件
            dialog.setOnCancelListener(null);

            // 设置关闭事件
            dialog.setOnDismissListener(null);

            // 设置dialog的布局
            dialog.setContentView(dialogView);
            // Returned unshown; the caller must call show.
            return dialog;
        }
    }

    @Override
    public void show() {
        // Exceptions from the base show are logged and dropped.
        try {
            super.show();
        } catch (Exception e) {
            Logger2.error(TAG, e, e.toString());
        }
    }

    @Override
    public final void dismiss() {
        // Exceptions from the base dismiss are logged and dropped.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.error(TAG, e, e.toString());
        }
    }

    /**
     * 构造方法
     */
    public SubManageAlertDialog(Context context, int themeResId) {
        // Passes the context and theme straight to the base dialog.
        super(context, themeResId);
    }
}
