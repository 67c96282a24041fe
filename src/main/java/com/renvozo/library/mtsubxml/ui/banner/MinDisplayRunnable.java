/*
 * A Runnable that, when run, tells its VideoBannerViewHolder to complete the loop, passing the
 * label minDisplayComplete.
 */
package com.renvozo.library.mtsubxml.ui.banner;

public final class MinDisplayRunnable implements Runnable {
    public final VideoBannerViewHolder owner;

    public MinDisplayRunnable(VideoBannerViewHolder videoBannerViewHolder) {
        this.owner = videoBannerViewHolder;
    }

    @Override
    public final void run() {
        this.owner.completeLoop("minDisplayComplete");
    }
}
