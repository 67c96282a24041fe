/*
 * Accepts a Float, unboxes it only as a type check, and returns Unit without doing anything else.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoopFloatConsumer implements Function1 {

   @Override
   public Object invoke(Object value) {
      ((Float)value).floatValue();
      return Unit.INSTANCE;
   }
}
