/*
 * Returns the fixed string "Ai Repair" on every call.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

public final class StateHolderFactory implements Function0 {
    @Override
    public final Object invoke() {
        return "Ai Repair";
    }
}
