/*
 * Restart callback that replays VideoControllerCoverView with everything captured from the first
 * call: padding, modifier, listener wrapper, state holder, tab and visibility flag. The Composer
 * comes from Compose at replay time, and the flags argument it passes is ignored.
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
import kotlin.jvm.functions.Function2;

public final class VideoControllerCoverContent implements Function2 {
   public final int $changed;
   public final EditorListenerWrapper $editorListener;
   public final Modifier $modifier;
   public final PaddingValues $scope;
   public final VideoStudioStateHolder $stateHolder;
   public final EditorTab $tab;
   /**
    * Passed as the last argument before the Composer, so the view is replayed with the visibility
    * value it had when this callback was built.
    */
   public final boolean $visible;

   public VideoControllerCoverContent(PaddingValues scope, Modifier modifier, EditorListenerWrapper editorListener, VideoStudioStateHolder stateHolder, EditorTab tab, boolean visible, int changed) {
      this.$scope = scope;
      this.$modifier = modifier;
      this.$editorListener = editorListener;
      this.$stateHolder = stateHolder;
      this.$tab = tab;
      this.$visible = visible;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerObject, Object flagsObject) {
      Composer composer = (Composer)composerObject;
      int changed = this.$changed;
      // The captured mask gets its lowest bit set before updateChangedFlags, which marks the
      // replay as forced so it is not skipped when the arguments look unchanged.
      int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
      VideoControllerCoverViewKt.VideoControllerCoverView(this.$scope, this.$modifier, this.$editorListener, this.$stateHolder, this.$tab, this.$visible, composer, flags);
      return Unit.INSTANCE;
   }
}
