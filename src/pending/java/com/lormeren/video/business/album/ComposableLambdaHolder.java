package com.lormeren.video.business.album;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ComposableLambdaHolder {
    /**
     * Single shared lambda, built once at class load around LabelContent.
     */
    public static final ComposableLambdaImpl contentLambda = new ComposableLambdaImpl(314261721, LabelContent.instance, false);
}
