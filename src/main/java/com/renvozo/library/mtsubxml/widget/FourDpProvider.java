/*
 * Supplies 4 dp in pixels as an unrounded float from the application's display density, for
 * example 10.5 at density 2.625.
 */
package com.renvozo.library.mtsubxml.widget;

import com.renvozo.library.application.BaseApplication;

import kotlin.jvm.functions.Function0;

/**
 * 4 DP提供程序
 */
public final class FourDpProvider implements Function0<Float> {
    @Override
    public Float invoke() {
        return 4f * BaseApplication.getApplication().getApplicationContext().getResources().getDisplayMetrics().density;
    }
}
