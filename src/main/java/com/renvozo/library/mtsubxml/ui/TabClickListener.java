/*
 * Click handler bound to one tab index. It selects that tab on the tab bar and passes true as the
 * second argument.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final VipSubMemberTabBar tabBar;
    public final int index;

    public TabClickListener(VipSubMemberTabBar tabBar1, int index) {
        this.tabBar = tabBar1;
        this.index = index;
    }

    @Override
    public final void onClick(View it) {
        this.tabBar.selectTab(index, true);
    }
}
