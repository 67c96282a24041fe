/*
 * Layout-change listener that forwards every layout change of a view, with its new and old bounds,
 * to a helper in PipHintTrackerKt$trackPipAnimationHintView$flow$1 together with the stored n_2
 * object.
 */
package androidx.activity;

import android.view.View;

import kotlinx.coroutines.channels.n_2;

public final class v_2 implements View.OnLayoutChangeListener {
  public final n_2 a;

  public v_2(n_2 flow) {
    this.a = flow;
  }

  @Override
  public final void onLayoutChange(
      View view,
      int left,
      int top,
      int right,
      int bottom,
      int oldLeft,
      int oldTop,
      int oldRight,
      int oldBottom) {
    PipHintTrackerKt$trackPipAnimationHintView$flow$1.d(
        a, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
  }
}
