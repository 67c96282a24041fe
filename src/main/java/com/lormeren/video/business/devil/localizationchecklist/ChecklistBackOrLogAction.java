/*
 * One Function0 with two jobs picked by kind: 0 pops the localization checklist's navigation back
 * stack and returns Unit, and any other kind returns a log line naming the captured task's title.
 */
package com.lormeren.video.business.devil.localizationchecklist;

import com.lormeren.video.project.multitasking.task.Task;

import util.StringUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChecklistBackOrLogAction implements Function0 {
   public final int kind;
   /**
    * Must be a LocalizationChecklistScreen for kind 0 and a Task otherwise; a mismatch throws
    * ClassCastException.
    */
   public final Object target;

   public ChecklistBackOrLogAction(Object target, int n) {
      this.kind = n;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            ((LocalizationChecklistScreen) this.target).getNavController().popBackStack();
            return Unit.INSTANCE;
         default:
            return StringUtils.concat("registerEraserTaskForForeground taskId=", ((Task) this.target).title);
      }
   }
}
