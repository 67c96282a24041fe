/*
 * Function0 returning a fixed log line for the AI Repair gateway emitting Start.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class AiRepairRequestSupplier implements Function0 {

    @Override
    public final Object invoke() {
        return "Gateway(AI Repair) emit Start";
    }
}
