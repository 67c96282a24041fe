/*
 * Passes a banner's jump link to the result callback when invoked, reading the link afresh on
 * every call.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OptionalStringAction implements Function0 {
   public final HomeBanner source;
   public final Function1 onResult;

   public OptionalStringAction(HomeBanner source, Function1 onResult) {
      this.source = source;
      this.onResult = onResult;
   }

   @Override
   public final Object invoke() {
      String jumpLink = this.source.getJumpLink();
      // A banner without a jump link produces no callback at all, so onResult only sees non-null
      // strings.
      if (jumpLink != null) {
         this.onResult.invoke(jumpLink);
      }
      return Unit.INSTANCE;
   }
}
