/*
 * Holds one shared ComposableLambdaImpl that wraps SelectedStatePreviewLambda.INSTANCE. It is
 * created once, when the class loads.
 */
package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class EnhanceComposables {
    public static final ComposableLambdaImpl enhanceLambda = new ComposableLambdaImpl(-1450637444, false, SelectedStatePreviewLambda.INSTANCE);
}
