package com.renvozo.library.analytics.base.observer;

import com.renvozo.library.analytics.base.content.Switcher;

public interface PermissionObserver {

    void onSwitcherChanged(Switcher... switchers);
}
