/*
 * A Function0 that does nothing on invoke and only returns Unit, usable wherever a no-op callback
 * is needed.
 */
package com.lormeren.video.business.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DoNothingCallback implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
