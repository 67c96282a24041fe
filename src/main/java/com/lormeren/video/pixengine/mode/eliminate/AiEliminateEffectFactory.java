/*
 * Supplies the mode's AI eliminate effect on demand: each invoke asks the captured mode again, so
 * nothing is fetched when the factory is built.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import kotlin.jvm.functions.Function0;

public final class AiEliminateEffectFactory implements Function0 {
    public final PEEliminateMode mode;

    public AiEliminateEffectFactory(PEEliminateMode mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        PEEliminateMode eliminateMode = this.mode;
        return eliminateMode.getAiEliminateEffect();
    }
}
