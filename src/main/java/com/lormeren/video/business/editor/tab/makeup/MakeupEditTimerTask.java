/*
 * Wraps a makeup edit controller in a TimerTask that calls reportAndReset with null each time the
 * task fires.
 */
package com.lormeren.video.business.editor.tab.makeup;

import java.util.TimerTask;

public final class MakeupEditTimerTask extends TimerTask {
  public final MakeupEditController controller;

  public MakeupEditTimerTask(MakeupEditController controller) {
    super();
    this.controller = controller;
  }

  @Override
  public final void run() {
    // When scheduled on a java.util.Timer, this runs on the timer's background thread, not on the
    // UI thread.
    this.controller.reportAndReset(null);
  }
}
