/*
 * Concrete binding for dialog_content that maps the root view into flContent. Its dirty flag only
 * records whether a rebind is pending, because executeBindings has nothing to apply and just
 * clears it.
 */
package com.nordadex.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DialogContentBindingImpl extends DialogContentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts non-zero, is set to 1 by invalidateAll and cleared by executeBindings; any non-zero
   * value means bindings are pending.
   */
  private long mDirtyFlags = -1L;

  public DialogContentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings with a count of 1 collects just the root view into slot 0, which becomes
    // flContent.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private DialogContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[0]);
    // Clears the layout tag the mapper matched, then setRootTag ties this binding to the root
    // view, and invalidateAll schedules the first rebind.
    this.flContent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Every read and write of mDirtyFlags locks this object, so invalidateAll, hasPendingBindings
    // and executeBindings see a consistent value.
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports every variable id as set and stores nothing.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
