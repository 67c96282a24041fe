package androidx.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * With a equal to 0, calls reportFullyDrawn on b (a ComponentActivity) and returns null; otherwise
 * b must be a Function1, which is passed TRUE.
 */
public final class f_2 implements Function0 {
  public final /* synthetic */ int a;
  public final /* synthetic */ Object b;

  public /* synthetic */ f_2(Object target, int n) {
    this.a = n;
    this.b = target;
  }

  @Override
  public final Object invoke() {
    switch (a) {
      case 0: {
        ((ComponentActivity) b).reportFullyDrawn();
        return null;
      }
      default: {
        Function1 callback = (Function1) b;
        callback.invoke(Boolean.TRUE);
        // Unit is returned because the Function0 contract needs a value.
        return Unit.INSTANCE;
      }
    }
  }
}
