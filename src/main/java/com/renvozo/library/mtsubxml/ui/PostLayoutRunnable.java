/*
 * Runnable that calls the controller's updateForeground. LayoutChangeRepostListener posts it after
 * layout changes.
 */
package com.renvozo.library.mtsubxml.ui;

public final class PostLayoutRunnable implements Runnable {
    public final ScrollShadowController owner;

    public PostLayoutRunnable(ScrollShadowController scrollShadowController) {
        this.owner = scrollShadowController;
    }

    @Override
    public final void run() {
        this.owner.updateForeground();
    }
}
