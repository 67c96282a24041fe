/*
 * Scroll-change listener that, on each scroll in the view tree, passes the stored n_2 object and
 * the remembered view to a PipHintTrackerKt$trackPipAnimationHintView$flow$1 helper.
 */
package androidx.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlinx.coroutines.channels.n_2;

public final class w_2 implements ViewTreeObserver.OnScrollChangedListener {
  public final n_2 a;
  public final View b;

  public w_2(n_2 flow, View view) {
    this.a = flow;
    this.b = view;
  }

  @Override
  public final void onScrollChanged() {
    PipHintTrackerKt$trackPipAnimationHintView$flow$1.h(a, b);
  }
}
