/*
 * Builds one shared ComposableLambdaImpl when the class loads, wrapping the TitleTextLambda
 * instance under a fixed key.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class DialogComposableLambdas  {
    public static final ComposableLambdaImpl previewLambda;

    static {
        previewLambda = new ComposableLambdaImpl(2010067162, false, TitleTextLambda.instance);
    }
}
