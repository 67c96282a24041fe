/*
 * Runnable posted by AppLifecycleMonitor: run calls onAppVisible or onAppInvisible on the
 * visibility subject's delegate, which must already be injected because it is not null-checked
 * here.
 */
package com.bradalin.telemetry;

public final class AppVisibilityTask implements Runnable {
    public final AppLifecycleMonitor monitor;
    public final boolean visible;

    public AppVisibilityTask(AppLifecycleMonitor monitor, boolean visible) {
        this.monitor = monitor;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            monitor.appVisibilitySubject.getObserverDelegate().onAppVisible();
        } else {
            monitor.appVisibilitySubject.getObserverDelegate().onAppInvisible();
        }
    }
}
