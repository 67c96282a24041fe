/*
 * Gives Java callers a coroutine scope on the main thread's immediate dispatcher under a
 * supervisor job, so one failing child does not cancel the others; close() cancels that job and
 * every coroutine started in the scope.
 */
package com.renvozo.webview.core;

import java.io.Closeable;

import androidx.annotation.NonNull;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

/**
 * 可关闭的协程作用域
 */
public final class CloseableCoroutineScope implements CoroutineScope, Closeable {

    @NonNull
    public final CoroutineContext coroutineContext = CoroutineContext.Element.DefaultImpls
            .plus(SupervisorKt.SupervisorJob(null),
                    Dispatchers.getMain().getImmediate());

    @Override
    public final void close() {
        JobKt.cancel(coroutineContext, null);
    }

    @NonNull
    @Override
    public final CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }
}
