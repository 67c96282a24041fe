package com.lormeren.video.mediakit;

/**
 * Running this again does nothing more, since a class is initialized only once per class loader.
 */
public final class NoOpRunnable implements Runnable {
    @Override  // java.lang.Runnable
    public final void run() {
        // Reading the field makes sure MediaKitHelper is initialized.
        int i = MediaKitHelper.DEFAULT_INDEX;
    }
}
