/*
 * Two restart callbacks for composables: each captures the arguments of one composable call and
 * replays that call with the Composer that Compose passes in. Both ignore the incoming flags value
 * and derive the flags from the changed mask captured at construction. CoverContentLambda targets
 * CoverScreenKt2.CoverContent with a VideoStudioStateHolder. CoverScreenLambda targets
 * CoverScreenKt.CoverScreen and accepts the wider BaseEditStudioStateHolder type.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;
import com.lormeren.video.business.editor.EditorListenerWrapper;
import com.lormeren.video.business.editor.VideoStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CoverContentLambda implements Function2 {
   /**
    * Changed mask of the original call, kept so the replayed call starts from the same
    * per-argument change information.
    */
   public final int $changed;
   public final EditorListenerWrapper $editorListener;
   public final Modifier $modifier;
   public final PaddingValues $scope;
   public final VideoStudioStateHolder $stateHolder;

   public CoverContentLambda(PaddingValues scope, Modifier modifier, EditorListenerWrapper editorListener, VideoStudioStateHolder stateHolder, int changed) {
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
      // Setting the lowest bit marks the replay as a forced call before updateChangedFlags
      // normalises the mask, so the composable runs again rather than skipping on unchanged
      // arguments.
      int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
      CoverScreenKt2.CoverContent(this.$scope, this.$modifier, this.$editorListener, this.$stateHolder, composer, flags);
      return Unit.INSTANCE;
   }
}

/**
 * Replays CoverScreen with the captured layout padding, modifier, listener wrapper and state
 * holder in the order CoverScreen takes them.
 */
final class CoverScreenLambda implements Function2 {

    public final PaddingValues layout;
    public final Modifier modifier;
    public final EditorListenerWrapper contentHolder;
    public final BaseEditStudioStateHolder stateHolder;
    public final int changed;

    public CoverScreenLambda(PaddingValues layout, Modifier modifier, EditorListenerWrapper contentHolder, BaseEditStudioStateHolder stateHolder, int changed) {
        this.layout = layout;
        this.modifier = modifier;
        this.contentHolder = contentHolder;
        this.stateHolder = stateHolder;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        ((Integer) object1).intValue();
        // The captured mask gets the same low-bit treatment as in CoverContentLambda, so both
        // replays behave alike.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        CoverScreenKt.CoverScreen(layout, modifier, contentHolder, stateHolder, composer, flags);
        return Unit.INSTANCE;
    }
}
