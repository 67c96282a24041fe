/*
 * Holds three Kotlin Lazy values, each built by LazyKt.lazy from its own initializer object, so
 * none is created until it is first read.
 */
package app.fenbetix.factory;

import kotlin.Lazy;
import kotlin.LazyKt;

import base.BaseApi;

public final class LazyFields extends BaseApi {
    public final Lazy firstLazy;

    public final Lazy secondLazy;

    public final Lazy thirdLazy;

    public LazyFields() {
        this.firstLazy = LazyKt.lazy(new FenbetixDefaultBuilder());
        this.secondLazy = LazyKt.lazy(new FenbetixAltBuilder());
        this.thirdLazy = LazyKt.lazy(new FenbetixSupplier(0));
    }
}
