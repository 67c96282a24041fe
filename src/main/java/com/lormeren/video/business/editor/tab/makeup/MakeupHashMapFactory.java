/*
 * Creates a new, empty raw HashMap on every invoke, so each caller gets its own map.
 */
package com.lormeren.video.business.editor.tab.makeup;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;

public final class MakeupHashMapFactory implements Function0 {
  @Override
  public final Object invoke() {
    return new HashMap();
  }
}
