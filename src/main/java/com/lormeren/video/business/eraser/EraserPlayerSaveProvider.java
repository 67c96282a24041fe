/*
 * Returns a fixed message saying a player-save completion was ignored after a trim cancel request.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class EraserPlayerSaveProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "onPlayerSaveComplete ignored after trim cancel request";
    }
}
