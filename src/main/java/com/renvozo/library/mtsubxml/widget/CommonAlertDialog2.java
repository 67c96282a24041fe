/*
 * Builds a simple alert dialog with a title, a message and up to two buttons. A builder collects
 * texts, a message size, cancelability and click callbacks. Create inflates a themed layout, hides
 * each text view whose text is null or empty, and wires both buttons to listeners that read the
 * callbacks back from the builder at click time. It returns a ThemedBackgroundDialog that has not
 * been shown. The dialog class logs any exception thrown by show or dismiss instead of passing it
 * to the caller.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import app.analytics.Logger2;
import appcontext.AppContextHolder;
import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.widget.BaseDialog;

public class CommonAlertDialog2 extends BaseDialog {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Tag under which failures in show and dismiss are logged.
     */
    private static final String TAG = "CommonAlertDialog";

    /**
     * Mutable holder of dialog settings. Create reads the texts once, but the two button listeners
     * keep a reference to the builder and read its callbacks only when clicked.
     */
    public static final class CommonAlertDialogBuilder {

        public final Context context;

        /**
         * Null or empty hides the title view; setTitle fills it from a string resource.
         */
        public String title;

        public String negativeText;

        public String positiveText;

        public String message;

        /**
         * Message size in dp; zero or a negative value keeps the size from the layout.
         */
        public int messageSize = 0;

        /**
         * When false, the dialog cannot be canceled and gets a listener that consumes every key.
         */
        public boolean cancelable = true;

        /**
         * Called with BUTTON_NEGATIVE before the dialog closes; null means the button only
         * dismisses.
         */
        public DialogInterface.OnClickListener negativeListener;

        /**
         * Called with BUTTON_POSITIVE before the dialog closes; null means the button only
         * dismisses.
         */
        public DialogInterface.OnClickListener positiveListener;

        /**
         * 构造方法
         *
         * @param context The Context the Builder is in, from which it will get its resources
         */
        public CommonAlertDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * 创建一个 CommonAlertDialog2 对象
         *
         * @return 创建好的 CommonAlertDialog2 对象
         */
        public final ThemedBackgroundDialog create(int argSubPriceWindowTheme) {
            Context context = this.context;

            // The dialog is created before the views so the button listeners built below can
            // capture it.
            ThemedBackgroundDialog dialog = new ThemedBackgroundDialog(this, context);

            // 使用传入的主题加载布局
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The wrapper applies the given theme to this inflation only, so theme attributes in
            // the layout resolve against argSubPriceWindowTheme.
            ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, argSubPriceWindowTheme);

            View dialogView = inflater.cloneInContext(themeWrapper).inflate(R.layout.dialog_common_alert3_subscription, null);

            // Every lookup is null-checked below, so a layout without one of these ids just skips
            // that part.
            TextView tvPositiveButton = dialogView.findViewById(R.id.positiveButton);
            TextView tvNegativeButton = dialogView.findViewById(R.id.negativeButton);
            TextView tvTitle = dialogView.findViewById(R.id.tv_title);
            TextView tvMessage = dialogView.findViewById(R.id.tv_message);

            // 设置按钮
            if (tvNegativeButton != null) {
                // Null or empty text hides the button entirely rather than showing a blank one.
                if (TextUtils.isEmpty(negativeText)) {
                    tvNegativeButton.setVisibility(View.GONE);
                } else {
                    tvNegativeButton.setText(negativeText);
                }
            }

            if (tvPositiveButton != null) {
                if (TextUtils.isEmpty(positiveText)) {
                    tvPositiveButton.setVisibility(View.GONE);
                } else {
                    tvPositiveButton.setText(positiveText);
                }
            }

            if (tvTitle != null) {
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(title);
                }
            }

            if (tvMessage != null) {
                // Example: messageSize 14 sets the message to 14 dp, while the default 0 leaves
                // the size from the layout.
                if (messageSize > 0) {
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, messageSize);
                }
                if (TextUtils.isEmpty(message)) {
                    tvMessage.setVisibility(View.GONE);
                } else {
                    tvMessage.setText(message);
                }
            }

            // Listeners are attached even to hidden buttons, but a GONE view cannot receive
            // clicks.
            if (tvNegativeButton != null) {
                tvNegativeButton.setOnClickListener(new NegativeButtonListener(this, dialog));
            }

            if (tvPositiveButton != null) {
                tvPositiveButton.setOnClickListener(new PositiveButtonListener(this, dialog));
            }

            // Outside touches never cancel, even when cancelable is true; only back or a cancel
            // call can.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);

            // 设置取消事件
            dialog.setOnCancelListener(null);

            // 设置关闭事件
            dialog.setOnDismissListener(null);

            // 不可取消时拦截所有按键
            if (!cancelable) {
                // Consuming every key, back included, stops a non-cancelable dialog from reacting
                // to key input at all.
                dialog.setOnKeyListener(new KeySwallowListener());
            }

            ImageView ivIcon = dialogView.findViewById(R.id.iv_alert_icon);

            Space topSpace = dialogView.findViewById(R.id.topSpace);
            Space bottomSpace = dialogView.findViewById(R.id.bottomSpace);

            // 有图标时窗口居中并上移 40dp
            if (ivIcon != null && ivIcon.getVisibility() == View.VISIBLE) {

                // With CENTER gravity, y is an offset from the centred position, so subtracting
                // moves the window up.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                dialog.getWindow().setGravity(Gravity.CENTER);
                // Converting dp to px: with density 3.0, 40 * 3 + 0.5 = 120.5, cast to 120, so the
                // window moves 120 px up.
                final float scale = AppContextHolder.appContext.getApplicationContext().getResources().getDisplayMetrics().density;
                lp.y -= (int) (40 * scale + 0.5f);
                dialog.getWindow().setAttributes(lp);

            }

            // 设置dialog的布局
            dialog.setContentView(dialogView);
            // The dialog is returned without being shown; the caller must call show.
            return dialog;
        }

        /**
         * 设置弹窗主标题文本
         *
         * @param titleId 主标题文本的索引
         */
        public final void setTitle(int titleId) {
            // Without a context, the title keeps its earlier value.
            if (context != null) {
                this.title = (String) context.getText(titleId);
            }
        }

        /**
         * 设置确定按钮的点击事件
         *
         * @param positiveButtonText 按钮文本的索引
         * @param listener           按钮点击事件监听器
         */
        public final void setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            // Text is resolved only when a context exists, but the listener is stored either way.
            if (context != null) {
                this.positiveText = (String) context.getText(positiveButtonText);
            }
            this.positiveListener = listener;
        }

        /**
         * 设置取消按钮的点击事件
         *
         * @param listener 按钮点击事件监听器
         */
        public final void setNegativeButton(DialogInterface.OnClickListener listener) {
            if (context != null) {
                // The negative button always uses the shared cancel string; callers pass only the
                // callback.
                this.negativeText = (String) context.getText(R.string.btn_cancel);
            }
            this.negativeListener = listener;
        }
    }

    @Override
    public void show() {
        // Any exception from the base show is logged and dropped, so a failed show never reaches
        // the caller.
        try {
            super.show();
        } catch (Exception e) {
            Logger2.error(TAG, e, e.toString());
        }
    }

    @Override
    public final void dismiss() {
        // Any exception from the base dismiss is logged and dropped in the same way as in show.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.error(TAG, e, e.toString());
        }
    }

    /**
     * 构造方法
     */
    public CommonAlertDialog2(Context context, int themeResId) {
        // Passes the context and the theme resource straight to the base dialog.
        super(context, themeResId);
    }
}
