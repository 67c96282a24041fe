package com.lormeren.video.data.datasource.api.eraser;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.q_2;

/**
 * Forwards to configureJpgMediaType; any argument that is not a q_2 throws ClassCastException.
 */
public final class EraserJsonMapper implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ImageAiEraserClient$request$1.configureJpgMediaType((q_2) obj);
    }
}
