/*
 * Runs one of five actions on an untyped target, chosen by mode. Mode 0 closes the makeup tab of a
 * MakeupPage, mode 1 redoes on a MagicReplaceScreen, mode 2 pops a SaveScreen, mode 3 invokes a
 * function, and any other mode logs a message and completes a callback. The target's type must
 * match its mode, or the cast throws.
 */
package com.lormeren.video.business.editor.tab.makeup;

import com.renvozo.debug.Logger;

import com.lormeren.video.business.editor.EditorTab;
import com.lormeren.video.business.editor.PageStateHolder;
import com.lormeren.video.business.magic.replace.MagicReplaceScreen;
import com.lormeren.video.business.save.SaveScreen;
import com.renvozo.library.mtsubxml.ui.MangerRequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MakeupPageActions implements Function0 {
  public final int mode;
  public final Object target;

  public MakeupPageActions(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    switch (mode) {
      case 0:
        // The PageStateHolder comes from the page's lazy holder, which may create it on the first
        // access.
        PageStateHolder effects =
            (PageStateHolder) ((MakeupPage) target).effectsLazy.getValue();
        EditorTab.PageEditorTab.MakeupTab tab = EditorTab.PageEditorTab.MakeupTab.INSTANCE;
        // The tag literal has to match the one the makeup tab was opened under, or no tab is
        // closed.
        effects.closeEditTabByTag("MakeupTab");
        return Unit.INSTANCE;
      case 1:
        // Redo is applied to the state holder looked up for the screen, not to the screen itself.
        MagicReplaceScreen.stateHolderOf((MagicReplaceScreen) target).redo();
        return Unit.INSTANCE;
      case 2:
        ((SaveScreen) target).popBack();
        return Unit.INSTANCE;
      case 3:
        ((Function0) target).invoke();
        return Unit.INSTANCE;
      default:
        // Mode 4 and every higher or negative mode end up here. The message is logged before
        // onComplete, so it appears even if the callback throws.
        MangerRequestCallback callback = (MangerRequestCallback) target;
        Logger.log("VipSubApiHelper", "unSignContract->onSubRequestComplete");
        callback.onComplete();
        return Unit.INSTANCE;
    }
  }
}
