/*
 * Captures the editor state holder, the subscription state and three callbacks, then renders
 * MakeupEditTab with them when invoked with a Composer and an Integer. The onSelect callback
 * receives an Integer, and the two no-argument callbacks are passed on in the order action, then
 * dismiss.
 */
package com.lormeren.video.business.editor.tab.makeup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;
import com.lormeren.video.business.subscription.SubscriptionStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MakeupToolbarContent implements Function2 {
  public final Function0 onAction;
  public final Function0 onDismiss;
  public final Function1 onSelect;
  public final BaseEditStudioStateHolder stateHolder;
  public final SubscriptionStateHolder subscriptionState;

  public MakeupToolbarContent(
      BaseEditStudioStateHolder stateHolder,
      SubscriptionStateHolder subscriptionState,
      Function1<? super Integer, Unit> onSelect,
      Function0<Unit> onAction,
      Function0<Unit> onDismiss,
      int i) {
    this.stateHolder = stateHolder;
    this.subscriptionState = subscriptionState;
    this.onSelect = onSelect;
    this.onAction = onAction;
    this.onDismiss = onDismiss;
  }

  @Override
  public final Object invoke(Object o, Object o2) {
    // The Composer cast and the Integer cast both throw on mismatched arguments before the tab is
    // rendered.
    Composer $composer = (Composer) o;
    ((Integer) o2).getClass();
    // The changed mask comes from a fixed constant, not from the second argument, so each render
    // passes MakeupEditTab the same flags.
    int $changed = RecomposeScopeImplKt.updateChangedFlags(1);
    MakeupTabComposablesKt.MakeupEditTab(
        this.stateHolder, this.subscriptionState, this.onSelect, this.onAction, this.onDismiss,
        $composer, $changed);
    return Unit.INSTANCE;
  }
}
