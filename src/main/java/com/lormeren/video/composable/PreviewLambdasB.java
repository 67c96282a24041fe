/*
 * Builds four composable lambdas in the static initializer, each around one PreviewSlotB singleton
 * with its own key and tracking off. Because every wrapped slot draws nothing, each lambda yields
 * empty content.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class PreviewLambdasB {

    public static final ComposableLambdaImpl lambda1;

    public static final ComposableLambdaImpl lambda2;

    public static final ComposableLambdaImpl lambda3;

    public static final ComposableLambdaImpl lambda4;

    static {
        PreviewSlotB1 previewSlotB1 = PreviewSlotB1.INSTANCE;
        lambda1 = new ComposableLambdaImpl(-1512730285, false, previewSlotB1);
        PreviewSlotB2 previewSlotB2 = PreviewSlotB2.INSTANCE;
        lambda2 = new ComposableLambdaImpl(162763363, false, previewSlotB2);
        PreviewSlotB3 previewSlotB3 = PreviewSlotB3.INSTANCE;
        lambda3 = new ComposableLambdaImpl(-2008808350, false, previewSlotB3);
        PreviewSlotB4 previewSlotB4 = PreviewSlotB4.INSTANCE;
        lambda4 = new ComposableLambdaImpl(904181827, false, previewSlotB4);
    }
}
