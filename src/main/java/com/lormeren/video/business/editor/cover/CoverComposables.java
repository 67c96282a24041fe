/*
 * Holds one composable lambda that wraps the empty ComposableContent body, created once when the
 * class loads.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class CoverComposables {

    public static final ComposableLambdaImpl coverContent = new ComposableLambdaImpl(757684006, false, ComposableContent.INSTANCE);
}
