/*
 * Tab click handler for the subscription dialog fragment. A click on the tab that is already
 * current does nothing. Otherwise it updates the fragment's state, selects the clicked tab within
 * the container and scroll view, and requests data again from the fragment's activity, unless
 * there is no activity or the special app-context flag is set.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import appcontext.AppContextHolder;

public final class TabClickListener2 implements View.OnClickListener {
    public final VipSubDialogFragment controller;
    public final VisibleTab tab;
    public final List tabs;
    public final LinearLayoutCompat tabContainer;
    public final HorizontalScrollView scrollView;

    public TabClickListener2(VipSubDialogFragment controller, VisibleTab tab, List tabs,
                             LinearLayoutCompat tabContainer, HorizontalScrollView scrollView) {
        this.controller = controller;
        this.tab = tab;
        this.tabs = tabs;
        this.tabContainer = tabContainer;
        this.scrollView = scrollView;
    }

    @Override
    public final void onClick(View it) {
        // Comparing tab types means repeated clicks on the current tab trigger no state change or
        // request.
        if (controller.currentTabType != tab.tabType) {
            controller.updateState(false);
            VipSubDialogFragment.selectTab(tabs, controller, tabContainer, scrollView, tab.tabType, true);
            FragmentActivity activity = controller.getActivity();
            if (activity != null && !AppContextHolder.isSpecial) {
                controller.requestData(activity, true);
            }
        }
    }
}
