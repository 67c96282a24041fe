/*
 * Callback that does nothing for any id and returns Unit. Id 0 breaks out of the switch, and every
 * other id returns Unit directly.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyAction implements Function0 {
    public final int id;

    public EmptyAction(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {

        switch (this.id) {
            case 0: {
                break;
            }
            default: {
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
