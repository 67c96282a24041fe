/*
 * Holds one static ComposableLambdaImpl around PreviewBoxLambda.INSTANCE, built once at class
 * load.
 */
package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class PreviewBoxComposables {
    public static final ComposableLambdaImpl previewBoxLambda = new ComposableLambdaImpl(-1621988222, false, PreviewBoxLambda.INSTANCE);
}
