/*
 * Stores the ten arguments of a ProjectList call, from the banner and portfolio flags through the
 * project list, tab list and five callbacks, and replays that call with the Composer that Compose
 * passes to invoke.
 */
package com.lormeren.video.business.home;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeProjectsSectionUpdater implements Function2 {
   /**
    * Fields are declared in a different order from the constructor parameters; only the
    * constructor order and the ProjectList call order decide which value lands where.
    */
   public final boolean batchMode;
   public final boolean showBanner;
   public final boolean showPortfolio;
   public final List tabs;
   public final List projects;
   public final Function2 projectItemContent;
   public final Function1 onProjectClick;
   public final Function1 onTabSelected;
   public final Function2 tabContent;
   public final Function1 onDismiss;

   /**
    * Parameter order matches the ProjectList call below, with flags added last; swapping two of
    * the booleans or two of the Function1 values would still compile, so callers must keep this
    * order.
    */
   public HomeProjectsSectionUpdater(boolean showBanner, boolean showPortfolio, List projects, boolean batchMode, List tabs, Function1 onProjectClick, Function2 projectItemContent, Function1 onTabSelected, Function2 tabContent, Function1 onDismiss, int flags) {
      this.showBanner = showBanner;
      this.showPortfolio = showPortfolio;
      this.projects = projects;
      this.batchMode = batchMode;
      this.tabs = tabs;
      this.onProjectClick = onProjectClick;
      this.projectItemContent = projectItemContent;
      this.onTabSelected = onTabSelected;
      this.tabContent = tabContent;
      this.onDismiss = onDismiss;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      // The changed value is a fixed constant run through updateChangedFlags, not the value
      // Compose passes in.
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(805306369);
      HomeScreenKt.ProjectList(this.showBanner, this.showPortfolio, this.projects, this.batchMode, this.tabs, this.onProjectClick, this.projectItemContent, this.onTabSelected, this.tabContent, this.onDismiss, composer, updatedChanged);
      return Unit.INSTANCE;
   }
}
