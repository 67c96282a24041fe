/*
 * Creates threads named MTSub-BannerVideoPlayer and marks each as a daemon, so these threads alone
 * do not keep the JVM process alive.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "MTSub-BannerVideoPlayer");
        thread.setDaemon(true);
        return thread;
    }
}
