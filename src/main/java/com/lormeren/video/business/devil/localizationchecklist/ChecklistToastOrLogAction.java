/*
 * Function0 with three behaviors fixed by kind, each needing its own target type. The target is a
 * Pair whose second element is the toast text, an EraserTaskBean whose task id goes into the log
 * message, or an AppOpsScreen whose navigation controller opens the web page.
 */
package com.lormeren.video.business.devil.localizationchecklist;

import com.lormeren.video.business.web.WebNavigationKt;
import com.lormeren.video.project.multitasking.bean.EraserTaskBean;
import com.lormeren.video.utils.ExtensionUtilsKt;

import app.compose.actions.AppOpsScreen;

import util.StringUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 0 shows a toast, kind 1 builds a log message, any other kind opens the privacy policy page. */
public final class ChecklistToastOrLogAction implements Function0 {
   public final int kind;
   /**
    * A target of the wrong type for the kind throws ClassCastException, and for kind 0 the pair's
    * second value must be a String.
    */
   public final Object target;

   public ChecklistToastOrLogAction(Object target, int n) {
      this.kind = n;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            ExtensionUtilsKt.toastShort((String) ((Pair) this.target).getSecond());
            return Unit.INSTANCE;
         case 1:
            return StringUtils.concat("register blocked for offline people-removal taskId=", ((EraserTaskBean) this.target).getTaskId());
         default:
            // The page address is a fixed constant, passed to navigateToWeb together with the
            // screen's navigation controller.
            WebNavigationKt.navigateToWeb(((AppOpsScreen) this.target).getNavController(),
                  "https://app.example/tools/legal/privacy-policy/");
            return Unit.INSTANCE;
      }
   }
}
