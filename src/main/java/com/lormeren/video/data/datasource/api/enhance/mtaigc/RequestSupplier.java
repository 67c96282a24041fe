/*
 * Function0 returning a fixed log line recording that the gateway emitted Start.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class RequestSupplier implements Function0 {

    @Override
    public final Object invoke() {
        return "Gateway emit Start";
    }
}
