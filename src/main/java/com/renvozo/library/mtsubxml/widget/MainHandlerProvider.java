/*
 * Each call builds a new Handler on the application's main looper, so work posted to it runs on
 * the UI thread.
 */
package com.renvozo.library.mtsubxml.widget;

import android.os.Handler;

import com.renvozo.library.application.BaseApplication;

import kotlin.jvm.functions.Function0;

/**
 * MAIN处理程序提供程序
 */
public final class MainHandlerProvider implements Function0<Handler> {

    @Override
    public Handler invoke() {
        return new Handler(BaseApplication.getApplication().getMainLooper());
    }
}
