package com.renvozo.library.analytics.base.observer;

public interface AppVisibilityObserver {

    void onAppVisible();

    void onAppInvisible();
}
