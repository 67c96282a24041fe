/*
 * Back-press callback, created enabled, that passes itself to the stored function each time
 * handleOnBackPressed runs.
 */
package androidx.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class t_2 extends OnBackPressedCallback {

  public final Function1<OnBackPressedCallback, Unit> a;

  public t_2(Function1 callback) {
    super(true);
    this.a = callback;
  }

  @Override
  public final void handleOnBackPressed() {
    this.a.invoke(this);
  }
}
