/*
 * Holds two shared composable lambda instances whose bodies emit no UI, each wrapped in a
 * ComposableLambdaImpl under its own fixed group key.
 */
package com.lormeren.video.business.makeup;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class MakeupComposables {
    public static final ComposableLambdaImpl emptyContentFirst = new ComposableLambdaImpl(-1764221947, false, MakeupComposableLambdaA.INSTANCE);
    public static final ComposableLambdaImpl emptyContentSecond = new ComposableLambdaImpl(1702842536, false, MakeupComposableLambdaB.INSTANCE);
}
