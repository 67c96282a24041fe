/*
 * Alert dialog whose show and dismiss log an exception instead of throwing it, plus a builder that
 * gathers title, subtitle, content, text size, cancelability and a positive listener. The
 * builder's create() themes an inflater with the given style and inflates the full or compact
 * layout. It fills each text view that layout has and hides those with empty text. It wires the
 * close icon and buttons to an OptionsDialog built from the same builder, and returns that dialog
 * unshown.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.analytics.Logger2;
import com.renvozo.library.mtsubxml.R;
import dialog.ComponentBaseDialog;

public class CommonAlertDialog3 extends ComponentBaseDialog {
    public static final int DEFAULT = 0;

    public CommonAlertDialog3(Context context, int style) {
        super(context, style);
    }

    /**
     * An exception from the base dismiss is logged under the CommonAlertDialog tag rather than
     * thrown to the caller; show below does the same.
     */
    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.error("CommonAlertDialog", e, e.toString());
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Logger2.error("CommonAlertDialog", e, e.toString());
        }
    }

    /**
     * The defaults are no text size override, cancelable, and the full layout. fullLayout has no
     * setter, so only a direct field write selects the compact layout.
     */
    public static final class Builder {
        public boolean cancelable;
        public String content;
        public final Context context;
        public DialogInterface.OnClickListener positiveListener;
        public String subtitle;
        public int textSize;
        public String title;
        public boolean fullLayout;

        public Builder(Context context) {
            this.textSize = 0;
            this.cancelable = true;
            this.fullLayout = true;
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            // Null clears the title; any other CharSequence is flattened with toString(), which
            // drops its spans.
            this.title = title == null ? null : title.toString();
            return this;
        }

        public Builder setSubtitle(CharSequence subtitle) {
            this.subtitle = subtitle == null ? null : subtitle.toString();
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * A value of zero or below keeps the layout's own size; a positive value is applied in dp.
         */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public final OptionsDialog create(int style) {
            Context context = this.context;
            final OptionsDialog optionsDialog = new OptionsDialog(this, context);

            View contentView = null;
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Cloning the inflater into a ContextThemeWrapper makes the layouts resolve theme
            // attributes from the given style instead of the base context's theme.
            Context constextThemeWrapper = new ContextThemeWrapper(context, style);
            LayoutInflater cloneInContext = layoutInflater.cloneInContext(constextThemeWrapper);
            if (fullLayout) {
                contentView = cloneInContext.inflate(R.layout.vip_dialog_common_alert_full_view, null);
            } else {
                contentView = cloneInContext.inflate(R.layout.vip_dialog_common_alert_dialog3, null);
            }
            // These text view lookups may return null and are checked below. The fiv_cancel lookup
            // after them is not checked, so both layouts must contain that icon.
            TextView textView = (TextView) contentView.findViewById(R.id.tv_negative_button);
            TextView textView2 = (TextView) contentView.findViewById(R.id.dialog_cancel);
            TextView textView3 = (TextView) contentView.findViewById(R.id.tv_subtitle);
            ((FontIconView) contentView.findViewById(R.id.fiv_cancel)).setOnClickListener(new DialogDismissListener(optionsDialog));
            TextView textView4 = (TextView) contentView.findViewById(R.id.tv_content);
            if (textView != null) {
                // The text tested here is null, so an existing tv_negative_button is always set to
                // GONE (8).
                if (TextUtils.isEmpty(null)) {
                    textView.setVisibility(8);
                } else {
                    textView.setText((CharSequence) null);
                }
            }
            // The title goes into the dialog_cancel view; a null or empty title hides that view.
            if (textView2 != null) {
                String str = this.title;
                if (TextUtils.isEmpty(str)) {
                    textView2.setVisibility(8);
                } else {
                    textView2.setText(str);
                }
            }
            if (textView3 != null) {
                String str2 = this.subtitle;
                if (TextUtils.isEmpty(str2)) {
                    textView3.setVisibility(8);
                } else {
                    textView3.setText(str2);
                }
            }
            if (textView4 != null) {
                int size = this.textSize;
                if (size > 0) {
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so a textSize of 16 becomes 16 dp.
                    textView4.setTextSize(1, (float) size);
                }
                if (TextUtils.isEmpty(this.content)) {
                    textView4.setVisibility(8);
                } else {
                    textView4.setText(this.content);
                }
            }
            optionsDialog.setCancelable(this.cancelable);
            // Outside taps never cancel, even when cancelable is true.
            optionsDialog.setCanceledOnTouchOutside(false);
            int defaultCode = CommonAlertDialog3.DEFAULT;
            optionsDialog.setOnCancelListener(null);
            optionsDialog.setOnDismissListener(null);
            if (!this.cancelable) {
                optionsDialog.setOnKeyListener(new KeySwallowListener());
            }
            optionsDialog.setContentView(contentView);
            if (textView != null) {
                // Each click handler receives both the builder and the dialog it belongs to.
                textView.setOnClickListener(new ButtonDismissListener(this, optionsDialog));
            }
            if (textView2 != null) {
                textView2.setOnClickListener(new PositiveButtonClickListener(this, optionsDialog));
            }
            return optionsDialog;
        }
    }
}
