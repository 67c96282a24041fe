/*
 * Holds four composable lambdas, built once when the class loads, each wrapping one PreviewSlot
 * singleton under a fixed key. The false flag means they are not tracked for recomposition. Each
 * slot only skips or returns, so all four draw nothing.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class PreviewLambdasA {

    public static final ComposableLambdaImpl lambda1;

    public static final ComposableLambdaImpl lambda2;

    public static final ComposableLambdaImpl lambda3;

    public static final ComposableLambdaImpl lambda4;

    static {
        PreviewSlot1 previewSlot1 = PreviewSlot1.INSTANCE;
        lambda1 = new ComposableLambdaImpl(849612542, false, previewSlot1);
        PreviewSlot2 previewSlot2 = PreviewSlot2.INSTANCE;
        lambda2 = new ComposableLambdaImpl(1163547630, false, previewSlot2);
        PreviewSlot3 previewSlot3 = PreviewSlot3.INSTANCE;
        lambda3 = new ComposableLambdaImpl(-1932442737, false, previewSlot3);
        PreviewSlot4 previewSlot4 = PreviewSlot4.INSTANCE;
        lambda4 = new ComposableLambdaImpl(-1851809266, false, previewSlot4);
    }
}
