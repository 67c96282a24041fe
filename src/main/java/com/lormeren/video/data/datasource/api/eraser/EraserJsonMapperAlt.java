package com.lormeren.video.data.datasource.api.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonObjectBuilder;

/**
 * Forwards to setRspMediaTypeJpg; any argument that is not a JsonObjectBuilder throws ClassCastException.
 */
public final class EraserJsonMapperAlt implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        EraserRequestSenderKt.setRspMediaTypeJpg((JsonObjectBuilder) obj);
        return Unit.INSTANCE;
    }
}
