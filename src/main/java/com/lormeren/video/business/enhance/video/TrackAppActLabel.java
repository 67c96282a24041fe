/*
 * Returns the label "trackAppAct isNewUser" for any id other than 0 and Unit for id 0, so callers
 * get either a String or Unit.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrackAppActLabel implements Function0 {
    public final int id;

    public TrackAppActLabel(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {

        switch (this.id) {
            case 0: {
                break;
            }
            default: {
                return "trackAppAct isNewUser";
            }
        }
        return Unit.INSTANCE;
    }
}
