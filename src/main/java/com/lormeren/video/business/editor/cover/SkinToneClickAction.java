/*
 * Binds one SkinToneBean to a one-argument handler so the pair can serve as a zero-argument click
 * callback. Each invoke passes the same captured bean, so one instance is needed per skin tone
 * shown.
 */
package com.lormeren.video.business.editor.cover;

import com.lormeren.video.business.editor.tab.facial.SkinToneBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SkinToneClickAction implements Function0 {
   public final Function1<SkinToneBean, Unit> $onClick;
   public final SkinToneBean $skinTone;

   public SkinToneClickAction(Function1<? super SkinToneBean, Unit> onClick, SkinToneBean skinTone) {
      // The unchecked cast narrows the contravariant type; it is safe to call with a SkinToneBean.
      this.$onClick = (Function1<SkinToneBean, Unit>)onClick;
      this.$skinTone = skinTone;
   }

   @Override
   public final Object invoke() {
      this.$onClick.invoke(this.$skinTone);
      return Unit.INSTANCE;
   }
}
