/*
 * Declares the binding type for the dialog_content layout and the static entry points that create
 * it. The inflate forms inflate that layout through the data binding runtime, and the bind forms
 * attach to a view that already exists. Forms without a binding component pass the default one to
 * their deprecated counterparts. The runtime builds the concrete DialogContentBindingImpl through
 * the package mapper.
 */
package com.nordadex.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nordadex.uikit.UiResources;

public abstract class DialogContentBinding extends ViewDataBinding {

  /**
   * The layout's FrameLayout, supplied by the concrete subclass and fixed for the binding's
   * lifetime.
   */
  @NonNull
  public final FrameLayout flContent;

  public DialogContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContent = flContent;
  }

  @NonNull
  public static DialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return ((DialogContentBinding)ViewDataBinding.inflateInternal(inflater, UiResources.layout.dialog_content, root, attachToRoot, bindingComponent));
  }

  @NonNull
  public static DialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes no parent, so the inflated root gets no layout parameters from a container until it
    // is added to one.
    return ((DialogContentBinding)ViewDataBinding.inflateInternal(inflater, UiResources.layout.dialog_content, null, false, bindingComponent));
  }

  public static DialogContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogContentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must carry the layout/dialog_content_0 tag, which the mapper checks before it
    // builds the binding; a missing tag makes it throw.
    return (DialogContentBinding)ViewDataBinding.bind(bindingComponent, view, UiResources.layout.dialog_content);
  }
}
