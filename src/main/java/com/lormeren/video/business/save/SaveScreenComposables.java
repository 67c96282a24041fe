/*
 * Creates two composable lambdas once, when the class loads. They wrap the singleton empty and
 * placeholder content bodies, so every user shares the same instances.
 */
package com.lormeren.video.business.save;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class SaveScreenComposables {

    public static final ComposableLambdaImpl emptyComposable = new ComposableLambdaImpl(-1451083943, false, SaveScreenEmptyContent.instance);
    public static final ComposableLambdaImpl placeholderComposable = new ComposableLambdaImpl(1149171457, false, SaveScreenPlaceholderContent.instance);
}
