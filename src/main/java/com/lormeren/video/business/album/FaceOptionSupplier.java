/*
 * Supplies either a face-detection option or Unit, depending on type. Type 0 builds a fresh
 * MTFaceOption on every call, and any other type does nothing.
 */
package com.lormeren.video.business.album;

import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FaceOptionSupplier implements Function0 {

    public final int type;

    public FaceOptionSupplier(int i) {
        this.type = i;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                MTAiEngineOption faceOption = new MTFaceOption();
                // The option field is set to 1 before returning, on a new object for each call.
                faceOption.option = 1L;
                return faceOption;
            default:
                return Unit.INSTANCE;
        }
    }
}
