/*
 * Binds one HomeProjectItemData to a selection callback so a no-argument click handler can report
 * which project was clicked; each invoke passes that same project.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProjectClickAction implements Function0 {
   public final Function1 onSelect;
   public final HomeProjectItemData project;

   public ProjectClickAction(Function1 onSelect, HomeProjectItemData project) {
      this.onSelect = onSelect;
      this.project = project;
   }

   @Override
   public final Object invoke() {
      this.onSelect.invoke(this.project);
      return Unit.INSTANCE;
   }
}
