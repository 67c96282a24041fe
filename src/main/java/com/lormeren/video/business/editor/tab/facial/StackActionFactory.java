/*
 * Supplies a new, empty StackAction each time it is invoked, so callers never share an instance.
 */
package com.lormeren.video.business.editor.tab.facial;

import com.lormeren.video.utils.StackAction;

import kotlin.jvm.functions.Function0;

public final class StackActionFactory implements Function0 {
  @Override
  public final Object invoke() {
    return new StackAction<>();
  }
}
