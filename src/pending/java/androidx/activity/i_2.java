/*
 * Runnable that delivers a synchronous result for a request code. The code is looked up in
 * registry.a to find a key, and an unknown code is ignored. With no entry or no callback for that
 * key, the value is stored in registry.f after the key is removed from registry.g.
 */
package androidx.activity;

import contract.ResultContract;

public final class i_2 implements Runnable {
  public final /* synthetic */ ComponentActivity.a c;

  public final /* synthetic */ int a;

  public final /* synthetic */ ResultContract.SyncResult b;

  public /* synthetic */ i_2(ComponentActivity.a registry, int requestCode, ResultContract.SyncResult result) {
    this.c = registry;
    this.a = requestCode;
    this.b = result;
  }

  @Override
  public final void run() {
    Object value = b.value;

    androidx.activity.result.i_2 registry = c;

    String string = (String) registry.a.get(a);

    if (string == null) return;

    androidx.activity.result.i_2.a_2 entry =
        (androidx.activity.result.i_2.a_2) registry.e_3.get(string);
    if (entry == null || entry.a == null) {
      registry.g.remove(string);
      registry.f.put(string, value);
      return;
    }

    // The callback receives the value only if the key was present in registry.d and is removed
    // from it here.
    if (registry.d.remove(string)) {
      entry.a.onActivityResult(value);
    }
  }
}
