/*
 * Holds one shared composable lambda wrapping WhackyIconContent.instance, created when the class
 * loads and reused by every reader.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class WhackyComposables {
    public static final ComposableLambdaImpl iconLambda = new ComposableLambdaImpl(1262473904, false, WhackyIconContent.instance);
}
