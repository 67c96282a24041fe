package com.nordadex.androidx.arch.core.data;

import app.AppContextHolder;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.g0_2;
import kotlinx.coroutines.flow.t0_2;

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
        return kotlinx.coroutines.flow.f_2.p(new g0_2(this.dataModule.requiredLoadedFlow, this.dataModule.initialLoadedFlow, new DataModule$isReady$2$1(null)), AppContextHolder.scope, t0_2.a_2.a(3), Boolean.FALSE);
    }
}
