/*
 * Forwards each link string it receives, with the captured HomeScreen, to DufflePopCollector's
 * deep-link launcher; an argument that is not a String fails the cast.
 */
package com.lormeren.video.business.home;

import kotlin.jvm.functions.Function1;

public final class HomeScreenViewCreatedListener implements Function1 {
   public final HomeScreen screen;

   public HomeScreenViewCreatedListener(HomeScreen screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke(Object link) {
      DufflePopCollector.Companion.launchDeepLinkFlows(this.screen, (String)link);
      return kotlin.Unit.INSTANCE;
   }
}
