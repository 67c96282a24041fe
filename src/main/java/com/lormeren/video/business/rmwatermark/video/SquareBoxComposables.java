package com.lormeren.video.business.rmwatermark.video;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/** Holds the composable lambda instance for {@link SquareBoxComposable}. */
public final class SquareBoxComposables {
  /**
   * One static instance wraps the shared SquareBoxComposable.INSTANCE body.
   */
  public static final ComposableLambdaImpl squareBoxComposable =
      new ComposableLambdaImpl(-620505353, false, SquareBoxComposable.INSTANCE);
}
