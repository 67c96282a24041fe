/*
 * Immutable bundle of a shared AtomicBoolean, a result function taking a string and a product, the
 * product it relates to, and a dismiss function.
 */
package com.renvozo.library.mtsubxml.ui;

import billing.model.ProductListData;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CallbackHolder {
    public final Function2<String, ProductListData.ListData, Unit> onResult;
    public final ProductListData.ListData callback;
    public final Function0<Unit> onDismiss;
    public final AtomicBoolean flag;

    public CallbackHolder(AtomicBoolean flag, Function2<? super String, ? super ProductListData.ListData, Unit> function2, ProductListData.ListData listData, Function0<Unit> function02) {
        this.flag = flag;
        // The unchecked cast narrows the wildcard-typed function to exact types. Invoking it stays
        // sound, because the wildcards only widen what the function accepts.
        this.onResult = (Function2<String, ProductListData.ListData, Unit>) function2;
        this.callback = listData;
        this.onDismiss = function02;
    }
}
