/*
 * Runnable that dispatches on its integer tag: 0 invalidates the held activity's options menu, and
 * any other tag asks the activity to update its product list height.
 */
package androidx.activity;

import com.renvozo.library.mtsubxml.ui.VipSubMixedMemberActivity;

import billing.model.EntranceCategoryConfigListData;

public final class e implements Runnable {
  public final /* synthetic */ int a;
  public final /* synthetic */ ComponentActivity b;

  public /* synthetic */ e(ComponentActivity activity, int n) {
    this.a = n;
    this.b = activity;
  }

  @Override
  public final void run() {
    switch (a) {
      case 0: {
        b.invalidateMenu();
        return;
      }
      default: {
        // Non-zero tags require b to be a VipSubMixedMemberActivity, or this cast throws.
        final VipSubMixedMemberActivity memberActivity = (VipSubMixedMemberActivity) b;
        final EntranceCategoryConfigListData pointArgs = VipSubMixedMemberActivity.defaultPointArgs;
        memberActivity.updateProductListHeight();
        return;
      }
    }
  }
}
