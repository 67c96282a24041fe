/*
 * Function0 that always returns Boolean.TRUE, for use as a constant true supplier.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class TrueSupplier implements Function0 {

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }
}
