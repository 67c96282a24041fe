/*
 * Boolean callback that turns the current edit tab on or off and then asks the studio to refresh
 * its preview comparison. The tab is read from the State when invoke runs, not at construction, so
 * it follows tab changes.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.State;

import com.lormeren.video.business.editor.VideoStudioStateHolder;
import com.lormeren.video.business.editor.tab.EditTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EditControllerCoverAction implements Function1 {
   public final State<EditTab> $editTab$delegate;
   public final VideoStudioStateHolder $stateHolder;

   public EditControllerCoverAction(VideoStudioStateHolder stateHolder, State<? extends EditTab> editTab) {
      this.$stateHolder = stateHolder;
      this.$editTab$delegate = (State<EditTab>)editTab;
   }

   @Override
   public final Object invoke(Object value) {
      boolean enabled = (Boolean)value;
      EditTab tab = this.$editTab$delegate.getValue();
      // A null tab skips setEnabled, but the refresh tick below is still bumped.
      if(tab != null) {
         tab.setEnabled(enabled);
      }

      this.$stateHolder.bumpPreviewCompareRefreshTick();
      return Unit.INSTANCE;
   }
}
