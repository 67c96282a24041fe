/*
 * Concrete binding for item_default that keeps the root FrameLayout privately in mboundView0
 * rather than exposing it. It tracks only whether a rebind is pending, and executeBindings clears
 * that flag without updating any view.
 */
package com.nordadex.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemDefaultBindingImpl extends ItemDefaultBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Any non-zero value means a rebind is pending; invalidateAll sets 1 and executeBindings sets 0.
   */
  private long mDirtyFlags = -1L;

  public ItemDefaultBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot 0 of the one-element array is the root view itself.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ItemDefaultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the tag the mapper matched, then records this binding on the root view and schedules
    // the first rebind.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True from construction until executeBindings runs, because the constructor calls
    // invalidateAll.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id without keeping the value.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
