/*
 * Runnable that asks the tab bar to recompute its container width when run.
 */
package com.renvozo.library.mtsubxml.ui;

public final class TabBarRefreshRunnable implements Runnable {
    public final VipSubMemberTabBar tabBar;

    public TabBarRefreshRunnable(VipSubMemberTabBar tabBar1) {
        this.tabBar = tabBar1;
    }

    @Override
    public final void run() {
        tabBar.updateContainerWidth();
    }
}
