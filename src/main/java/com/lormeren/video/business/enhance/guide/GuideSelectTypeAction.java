package com.lormeren.video.business.enhance.guide;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Sets the captured enhance type as the selected type of the state holder.
 */
public final class GuideSelectTypeAction implements Function0<Unit> {
    public final EnhanceSelectorStateHolder stateHolder;
    public final EnhanceType type;

    public GuideSelectTypeAction(EnhanceSelectorStateHolder stateHolder, EnhanceType type) {
        this.stateHolder = stateHolder;
        this.type = type;
    }

    @Override
    public Unit invoke() {
        // The type is captured at construction, so each instance always selects the same
        // EnhanceType.
        this.stateHolder.setSelectedType(this.type);
        return Unit.INSTANCE;
    }
}
