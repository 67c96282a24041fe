/*
 * Predicate that accepts values in the closed range from 0 to limit. With a limit of 10, both 0
 * and 10 pass, while -1 and 11 fail.
 */
package com.renvozo.library.mtsubxml.ui;

import kotlin.jvm.functions.Function1;

public final class RangeFilter implements Function1<Long, Boolean> {
    public final long limit;

    public RangeFilter(long j) {
        this.limit = j;
    }

    @Override
    public final Boolean invoke(Long t) {
        long it = t.longValue();
        return Boolean.valueOf(it >= 0 && it <= this.limit);
    }
}
