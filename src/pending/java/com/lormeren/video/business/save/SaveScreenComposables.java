package com.lormeren.video.business.save;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Shared composable singletons. Both wrap contents that emit nothing, under distinct fixed keys.
 */
public final class SaveScreenComposables {

    public static final ComposableLambdaImpl emptyComposable = new ComposableLambdaImpl(-1451083943, SaveScreenEmptyContent.instance, false);
    public static final ComposableLambdaImpl placeholderComposable = new ComposableLambdaImpl(1149171457, SaveScreenPlaceholderContent.instance, false);
}
