/*
 * Computes a vertical offset as 42% of ToastUtils.lazyDuration minus the status bar height, and
 * caches that height in Counter.counter after the first lookup.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.Context;

import app.locale.Counter;

import com.renvozo.library.application.BaseApplication;

import kotlin.jvm.functions.Function0;

/**
 * 顶部状态栏偏移量
 */
public final class StatusBarOffsetProvider implements Function0<Integer> {

    @Override
    public Integer invoke() {
        // Example: a value of 1000 gives 420, truncated toward zero.
        int offset = (int) (((Number) ToastUtils.lazyDuration.getValue()).intValue() * 0.42F);
        Context context = BaseApplication.getApplication();
        int statusBarHeight;
        // Zero means not yet resolved. The platform dimen status_bar_height is tried first, and 25
        // dp is the fallback when it is missing or zero.
        if (Counter.counter == 0) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                Counter.counter = (context.getResources().getDimensionPixelOffset(resourceId));
            }

            if (Counter.counter == 0) {
                Counter.counter = ((int) (BaseApplication.getApplication().getApplicationContext().getResources().getDisplayMetrics().density * 25f + 0.5f));
            }
        }

        statusBarHeight = Counter.counter;

        return offset - statusBarHeight;
    }
}
