/*
 * Holds one shared composable lambda, created once at class load, that renders LabelContent under
 * a fixed key with tracking off.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ComposableLambdaHolder {
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(314261721, false, LabelContent.instance);
}
