/*
 * Declares the binding type for the item_default layout, which exposes no view fields, plus its
 * static factories. inflate builds the layout through the data binding runtime, and bind attaches
 * to an existing view tagged layout/item_default_0. The shorter forms supply the default binding
 * component and delegate to the deprecated forms. The runtime creates the concrete
 * ItemDefaultBindingImpl through the package mapper.
 */
package com.nordadex.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordadex.uikit.UiResources;

public abstract class ItemDefaultBinding extends ViewDataBinding {

  /**
   * Passes the local field count straight to the base class; the concrete subclass supplies 0.
   */
  public ItemDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds because the mapper returns an ItemDefaultBindingImpl for this layout id.
    return ((ItemDefaultBinding)ViewDataBinding.inflateInternal(inflater, UiResources.layout.item_default, root, attachToRoot, bindingComponent));
  }

  @NonNull
  public static ItemDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, the same as a null root with attachToRoot false.
    return ((ItemDefaultBinding)ViewDataBinding.inflateInternal(inflater, UiResources.layout.item_default, null, false, bindingComponent));
  }

  public static ItemDefaultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDefaultBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // A view with no tag makes the mapper throw a RuntimeException, and a tag other than
    // layout/item_default_0 throws IllegalArgumentException.
    return (ItemDefaultBinding)ViewDataBinding.bind(bindingComponent, view, UiResources.layout.item_default);
  }
}
