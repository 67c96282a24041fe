/*
 * Shared Function0 for three unrelated callbacks chosen by kind, where the types of target and
 * argument depend on that kind. Kind 0 hands a LocalizationCheckItem to a callback and kind 1
 * handles back on the video enhance screen. Any other kind checks two project lists for task
 * entries and returns a Boolean.
 */
package com.lormeren.video.business.devil.localizationchecklist;

import androidx.compose.runtime.State;

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen;
import com.lormeren.video.business.home.HomeProjectItemData;
import com.lormeren.video.business.home.ProjectItemType;

import app.compose.lambdas.LocalizationCheckItem;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ChecklistHasTasksCheck implements Function0 {
   public final int kind;
   /**
    * Expected pairs are a Function1 with a LocalizationCheckItem for kind 0, a VideoEnhanceScreen
    * with a Boolean State for kind 1, and two lists of HomeProjectItemData otherwise.
    */
   public final Object target;
   public final Object argument;

   public ChecklistHasTasksCheck(int n, Object target, Object argument) {
      this.kind = n;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            ((Function1) this.target).invoke((LocalizationCheckItem) this.argument);
            return Unit.INSTANCE;
         }
         case 1: {
            VideoEnhanceScreen screen = (VideoEnhanceScreen) this.target;
            State bannerVisible = (State) this.argument;
            // While the State reads true, the restored task is cancelled and the screen is closed;
            // otherwise only the enhance loading is cancelled and the screen stays open.
            if ((Boolean) bannerVisible.getValue()) {
               screen.getEnhanceStateHolder().cancelRestoredTask();
               screen.getNavController().popBackStack();
            } else {
               screen.getEnhanceStateHolder().cancelEnhanceLoading();
            }
            return Unit.INSTANCE;
         }
         default: {
            // True when either list holds at least one task item.
            List projects = (List) this.target;
            List otherProjects = (List) this.argument;
            int taskCount = 0;
            // Each list is counted on its own; an empty list skips its loop and leaves its count
            // at 0.
            if (projects == null || !projects.isEmpty()) {
               Iterator iterator = projects.iterator();
               while (iterator.hasNext()) {
                  // Only items whose type is ProjectItemType.TASK are counted; other item types
                  // are passed over.
                  if (((HomeProjectItemData) iterator.next()).getProjectItemType() == ProjectItemType.TASK) {
                     taskCount++;
                  }
               }
            }
            int otherTaskCount = 0;
            if (otherProjects == null || !otherProjects.isEmpty()) {
               Iterator iterator = otherProjects.iterator();
               while (iterator.hasNext()) {
                  if (((HomeProjectItemData) iterator.next()).getProjectItemType() == ProjectItemType.TASK) {
                     otherTaskCount++;
                  }
               }
            }
            // Example: projects with one TASK item and an empty otherProjects give counts 1 and 0,
            // so the result is true; two empty lists give false.
            return taskCount > 0 || otherTaskCount > 0;
         }
      }
   }
}
