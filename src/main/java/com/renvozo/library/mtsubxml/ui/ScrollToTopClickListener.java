/*
 * On click, scrolls the product scroll view inside the given root to its top and sets the
 * back-to-top button visible. Both views are looked up by id on every click, and either one can be
 * missing without error.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.renvozo.library.mtsubxml.R;

import billing.model.EntranceCategoryConfigListData;

public final class ScrollToTopClickListener implements View.OnClickListener {
    public final View rootView;

    public ScrollToTopClickListener(View view) {
        this.rootView = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EntranceCategoryConfigListData memberPageLogger = VipSubMixedMemberActivity.defaultPointArgs;
        View root = this.rootView;
        NestedScrollView nestedScrollView = (NestedScrollView) root.findViewById(R.id.product_scroll_view);
        if (nestedScrollView != null) {
            // 33 = View.FOCUS_UP
            nestedScrollView.fullScroll(33);
        }
        View backToTop = root.findViewById(R.id.btn_back_to_top);
        if (backToTop != null) {
            // 0 is View.VISIBLE.
            backToTop.setVisibility(0);
        }
    }
}
