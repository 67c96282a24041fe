/*
 * Lifecycle owner that also exposes an OnBackPressedDispatcher for registering back-press
 * callbacks.
 */
package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

public interface u_2 extends LifecycleOwner {
  OnBackPressedDispatcher getOnBackPressedDispatcher();
}
