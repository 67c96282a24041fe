/*
 * Restart callback for VideoTopBarCoverView. It stores the padding, modifier, listener wrapper,
 * state holder, tab, three actions, visibility flag and changed mask. It replays the call with
 * those values and the current Composer, and forces a rerun by setting the mask's lowest bit. The
 * incoming flags object is not used.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.lormeren.video.business.editor.EditorListenerWrapper;
import com.lormeren.video.business.editor.EditorTab;
import com.lormeren.video.business.editor.VideoStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VideoTopBarCoverContentUpdater implements Function2 {
   public final int $changed;
   public final EditorListenerWrapper $editorListener;
   public final Modifier $modifier;
   public final PaddingValues $scope;
   public final VideoStudioStateHolder $stateHolder;
   public final EditorTab $tab;
   public final boolean $visible;
   /**
    * The three actions are kept in first, second, third order and passed in that order, so their
    * positions must match VideoTopBarCoverView's parameters.
    */
   public final Function0 $onFirst;
   public final Function0 $onSecond;
   public final Function0 $onThird;

   public VideoTopBarCoverContentUpdater(PaddingValues scope, Modifier modifier, EditorListenerWrapper editorListener, VideoStudioStateHolder stateHolder, EditorTab tab, Function0 onFirst, Function0 onSecond, Function0 onThird, boolean visible, int changed) {
      this.$scope = scope;
      this.$modifier = modifier;
      this.$editorListener = editorListener;
      this.$stateHolder = stateHolder;
      this.$tab = tab;
      this.$onFirst = onFirst;
      this.$onSecond = onSecond;
      this.$onThird = onThird;
      this.$visible = visible;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerObject, Object flagsObject) {
      Composer composer = (Composer)composerObject;
      int changed = this.$changed;
      int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
      // The final 0 is a constant passed after the flags, the same on every replay.
      VideoTopBarCoverViewKt.VideoTopBarCoverView(this.$scope, this.$modifier, this.$editorListener, this.$stateHolder, this.$tab, this.$onFirst, this.$onSecond, this.$onThird, this.$visible, composer, flags, 0);
      return Unit.INSTANCE;
   }
}
