/*
 * Fixes the layout of the dialog title. A visible, non-blank title on one line sits at the bottom,
 * and any other title sits at the top. The text is always centred, the height is forced to
 * wrap_content under a ConstraintLayout, and the fragment's top spacer gets a 12dp top margin.
 * getLineCount returns 0 until the text has a layout, and 0 counts as a single line. Each property
 * is set only when it differs from the target.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvozo.iab.googlepay.internal.util.DensityUtils;

import kotlin.text.StringsKt;

/**
 * 标题布局调整器
 */
public final class TitleLayoutAdjuster implements Runnable {

    public final TextView titleView;
    public final VipSubDialogFragment owner;

    public TitleLayoutAdjuster(TextView title, VipSubDialogFragment dialogContext) {
        this.titleView = title;
        this.owner = dialogContext;
    }

    @Override
    public final void run() {
        CharSequence text = titleView.getText();
        // For example, a visible title that fits on one line gives CENTER_HORIZONTAL | BOTTOM. A
        // title that wraps to two lines, or a null, blank or hidden one, gives CENTER_HORIZONTAL |
        // TOP.
        boolean single = text != null && !StringsKt.isBlank(text) && titleView.getVisibility() == View.VISIBLE && titleView.getLineCount() <= 1;
        int gravity = single ? (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM) : (Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // Comparing first means a second run with the same state changes nothing.
        if (titleView.getGravity() != gravity) {
            titleView.setGravity(gravity);
        }
        if (titleView.getTextAlignment() != View.TEXT_ALIGNMENT_CENTER) {
            titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        ViewGroup.LayoutParams textLp = titleView.getLayoutParams();
        // Under any other parent type the height is left alone.
        ConstraintLayout.LayoutParams lp = (textLp instanceof ConstraintLayout.LayoutParams) ? ((ConstraintLayout.LayoutParams) textLp) : null;
        if (lp != null && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.setLayoutParams(lp);
        }
        // This is 12dp in pixels, for example 36 px if dpToPx(12) gives 36.
        final int targetTopMargin = DensityUtils.dpToPx(12);
        View anchor = this.owner.topSpacer;
        // A null spacer or a non-constraint spacer keeps its own margin.
        if (anchor != null) {
            ViewGroup.LayoutParams anchorLpRaw = anchor.getLayoutParams();
            ConstraintLayout.LayoutParams anchorLp = (anchorLpRaw instanceof ConstraintLayout.LayoutParams) ? ((ConstraintLayout.LayoutParams) anchorLpRaw) : null;
            if (anchorLp != null && anchorLp.topMargin != targetTopMargin) {
                anchorLp.topMargin = targetTopMargin;
                anchor.setLayoutParams(anchorLp);
            }
        }
    }
}
