/*
 * Runnable that hands its stored event type to onEventAdded on the monitor's event-added subject
 * delegate, which must already be injected.
 */
package com.bradalin.telemetry;

public final class EventAddedTask implements Runnable {

    public final AppLifecycleMonitor monitor;
    public final int eventType;

    public EventAddedTask(AppLifecycleMonitor monitor, int eventType) {
        this.monitor = monitor;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        monitor.eventAddedSubject.getObserverDelegate().onEventAdded(eventType);
    }
}
