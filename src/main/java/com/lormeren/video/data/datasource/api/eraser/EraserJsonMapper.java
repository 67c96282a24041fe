package com.lormeren.video.data.datasource.api.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonObjectBuilder;

/**
 * Forwards to applyMediaDataTypeJpg; any argument that is not a JsonObjectBuilder throws ClassCastException.
 */
public final class EraserJsonMapper implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        EraserRequestSenderKt.applyMediaDataTypeJpg((JsonObjectBuilder) obj);
        return Unit.INSTANCE;
    }
}
