package com.renvozo.webview.core;

import java.io.Closeable;

import androidx.annotation.NonNull;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.s0_2;

/**
 * 可关闭的协程作用域
 */
public final class CloseableCoroutineScope implements CoroutineScope, Closeable {

    @NonNull
    public final CoroutineContext coroutineContext = CoroutineContext.Element.DefaultImpls
            .plus(com.bumptech.glide.load.engine.n_2.a(),
                    kotlinx.coroutines.internal.r_2.a.M());

    @Override
    public final void close() {
        s0_2.b(coroutineContext);
    }

    @NonNull
    @Override
    public final CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }
}
