package com.nordadex.androidx.arch.core.data;

import appcontext.AppContextHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;

/**
 * Each invoke builds a new combined flow, so callers that need one shared flow must keep the
 * result.
 */
public final class ReadyStateFlowFactory implements Function0 {
    public final DataModule dataModule;

    public ReadyStateFlowFactory(DataModule dataModule) {
        this.dataModule = dataModule;
    }

    // Combines both loaded flows into a state flow that starts as false
    @Override
    public final Object invoke() {
        // Both flags must be true. Started eagerly, so the value is current even with no collector.
        Function3<Boolean, Boolean, Object, Boolean> both = (required, initial, continuation) -> required && initial;
        return FlowKt.stateIn(FlowKt.combine(this.dataModule.requiredLoadedFlow, this.dataModule.initialLoadedFlow, both), AppContextHolder.scope, SharingStarted.Companion.getEagerly(), Boolean.FALSE);
    }
}
