package com.lormeren.video.business.editor.cover;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.lormeren.video.business.editor.EditorListenerWrapper;
import com.lormeren.video.business.editor.VideoStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes CoverContent with the captured scope, modifier, listener and state holder. The flags
 * argument of invoke is ignored.
 */
public final class CoverContentLambda implements Function2 {
   public final int $changed;
   public final EditorListenerWrapper $editorListener;
   public final Modifier $modifier;
   public final BoxScope $scope;
   public final VideoStudioStateHolder $stateHolder;

   public CoverContentLambda(BoxScope scope, Modifier modifier, EditorListenerWrapper editorListener, VideoStudioStateHolder stateHolder, int changed) {
      this.$scope = scope;
      this.$modifier = modifier;
      this.$editorListener = editorListener;
      this.$stateHolder = stateHolder;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerObject, Object flagsObject) {
      Composer composer = (Composer)composerObject;
      int changed = this.$changed;
      // Bit 0 is always set before normalising, e.g. changed 8 becomes 9.
      int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
      CoverScreenKt.CoverContent(this.$scope, this.$modifier, this.$editorListener, this.$stateHolder, composer, flags);
      return Unit.INSTANCE;
   }
}
