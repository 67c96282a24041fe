/*
 * Confirms a makeup edit or undoes a magic replace, depending on the mode. For mode 0, a pro
 * entity selected by a non-subscriber opens the member page and leaves the tab open. Otherwise it
 * marks the page to skip its next show handling, logs a confirm event built from the edit
 * controller, and closes the makeup tab. Any other mode casts the screen to MagicReplaceScreen and
 * undoes on its state holder.
 */
package com.lormeren.video.business.editor.tab.makeup;

import androidx.fragment.app.FragmentActivity;

import analytics.AnalyticsManager;
import appcontext.AppContextHolder;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.editor.EditorTab;
import com.lormeren.video.business.editor.PageStateHolder;
import com.lormeren.video.business.magic.replace.MagicReplaceScreen;
import com.lormeren.video.business.subscription.MtsubEntry;
import com.lormeren.video.business.subscription.SubscriptionStateHolder;
import com.lormeren.video.data.database.entity.MakeUpEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MakeupProCheckAction implements Function0 {
  public final int mode;
  public final BasicScreen screen;

  public MakeupProCheckAction(BasicScreen screen, int mode) {
    this.mode = mode;
    this.screen = screen;
  }

  @Override
  public final Object invoke() {
    int mode = this.mode;
    BasicScreen screen = this.screen;
    switch (mode) {
      case 0:
        MakeupPage makeupPage = (MakeupPage) screen;
        // The member page is shown only when both parts hold: the selected entity is pro, and the
        // subscriber state is false. A free entity, or any entity chosen by a subscriber, takes
        // the confirm branch. The casts assume the state values are a non-null MakeUpEntity and a
        // non-null Boolean; a null value would throw on the call made on it.
        if (((MakeUpEntity)
                        makeupPage.getStateHolder().getMakeupEditController().getSelectedEntityState().getValue())
                    .isPro()
                && !((Boolean)
                        ((SubscriptionStateHolder) makeupPage.subscriptionState.getValue())
                            .isSubscriber()
                            .getValue())
                    .booleanValue()) {
          // Pro makeup without subscription: open the member page instead of applying
          FragmentActivity fragmentActivity = makeupPage.getActivity();
          // If the page is not attached to an activity, nothing happens, and the tab stays open
          // without any feedback.
          if (fragmentActivity != null) {
            MtsubEntry.showMemberPage(
                fragmentActivity, makeupPage.getNavController(), null, null, null, null);
          }
        } else {
          // The skip flag is set before the tab is closed, so it is already in place when the page
          // is shown again.
          makeupPage.setShouldSkipOnShow(true);
          MakeupEditController makeupEditController =
              makeupPage.getStateHolder().getMakeupEditController();
          AppContextHolder contextHolder = AppContextHolder.INSTANCE;
          // The level logger is built from the controller while the edit is still open, before the
          // tab is closed.
          AnalyticsManager.getAnalytics()
              .logEvent("ig_videoedit_func_yes", new MakeupLevelLogger(makeupEditController));
          // The first getValue on the lazy holder may create the PageStateHolder.
          PageStateHolder effects = (PageStateHolder) makeupPage.effectsLazy.getValue();
          EditorTab.PageEditorTab.MakeupTab tab = EditorTab.PageEditorTab.MakeupTab.INSTANCE;
          effects.closeEditTabByTag("MakeupTab");
        }
        return Unit.INSTANCE;
      default:
        // Every non-zero mode needs a MagicReplaceScreen; any other screen type throws on the
        // cast.
        MagicReplaceScreen.stateHolderOf((MagicReplaceScreen) screen).undo();
        return Unit.INSTANCE;
    }
  }
}
