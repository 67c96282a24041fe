/*
 * Supplies 8 dp as whole pixels from the application's display density, rounded to nearest; at
 * density 1.33 that is 10.64 plus 0.5, truncated to 11.
 */
package com.renvozo.library.mtsubxml.widget;

import com.renvozo.library.application.BaseApplication;

import kotlin.jvm.functions.Function0;

/**
 * 8 DP提供程序
 */
public final class EightDpProvider implements Function0<Integer> {
    @Override
    public Integer invoke() {
        return (int) (8f * BaseApplication.getApplication().getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
