/*
 * Builds a log message naming the held coroutine scope through its toString, rebuilt on each call
 * rather than stored.
 */
package com.lormeren.video.business.rmbg;

import kotlin.jvm.functions.Function0;

public final class CacheSaveLogMessage implements Function0 {
    public final kotlinx.coroutines.CoroutineScope value;

    public CacheSaveLogMessage(kotlinx.coroutines.CoroutineScope value) {
        this.value = value;
    }

    @Override
    public final Object invoke() {
        return "save cache file:" + this.value + " ";
    }
}
