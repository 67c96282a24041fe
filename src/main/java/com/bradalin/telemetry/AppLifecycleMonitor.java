/*
 * Turns content-provider change notices into observer callbacks. inject fills the event-added
 * subject and visibilityOwner fills the visibility subject. onChange reads an integer "key" query
 * parameter from the changed URI and, for 102 or 103, posts EventAddedTask and AppVisibilityTask
 * jobs to the JobEngine scheduler, which then call the subjects' delegates. A subject that was
 * never injected or has no observers gets no job.
 */
package com.bradalin.telemetry;

import android.database.ContentObserver;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.analytics.base.observer.AppVisibilityObserver;
import com.renvozo.library.analytics.base.observer.EventAddedObserver;
import com.renvozo.library.analytics.base.observer.ObserverOwner;
import com.renvozo.library.analytics.base.observer.ObserverSubject;
import com.renvozo.library.analytics.sdk.job.JobEngine;
import com.renvozo.library.analytics.sdk.utils.TeemoLog;

/**
 * 通过 ContentProvider 的变更通知感知应用可见性和新增事件
 */
public final class AppLifecycleMonitor extends ContentObserver implements ObserverOwner<EventAddedObserver> {

    private static final String TAG = "AppLifecycleMonitor";

    public static final AppLifecycleMonitor INSTANCE = new AppLifecycleMonitor();

    public ObserverSubject<AppVisibilityObserver> appVisibilitySubject;

    public ObserverSubject<EventAddedObserver> eventAddedSubject;

    /**
     * Separate owner object because Java cannot let this class implement ObserverOwner a second
     * time with AppVisibilityObserver; injecting through it writes appVisibilitySubject on this
     * monitor.
     */
    public final ObserverOwner<AppVisibilityObserver> visibilityOwner = new ObserverOwner<AppVisibilityObserver>() {
        @Override
        public void inject(ObserverSubject<AppVisibilityObserver> appSubject) {
            appVisibilitySubject = appSubject;
        }
    };

    public AppLifecycleMonitor() {
        // With a null Handler, onChange is not posted to a looper but runs on the thread that
        // delivers the notice, so the real work is handed to the scheduler below.
        super(null);
    }

    @Override
    public void inject(ObserverSubject<EventAddedObserver> eventSubject) {
        eventAddedSubject = eventSubject;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        TeemoLog.d(TAG, "On provider changed:%s", uri);
        // A null URI, a missing or empty key and a non-numeric key are all ignored; only the parse
        // failure is logged.
        if (uri == null) {
            return;
        }
        String key = uri.getQueryParameter("key");
        if (TextUtils.isEmpty(key)) {
            return;
        }
        int k;
        try {
            k = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            TeemoLog.e(TAG, "", e);
            return;
        }
        // Key 102 posts event type 102 and a visible callback; key 103 posts event type 101 and an
        // invisible callback; other keys do nothing.
        switch (k) {
            case 102:
                if (eventAddedSubject != null && eventAddedSubject.getObserverCount() > 0) {
                    JobEngine.scheduler().post(new EventAddedTask(this, 102));
                }
                if (appVisibilitySubject != null && appVisibilitySubject.getObserverCount() > 0) {
                    JobEngine.scheduler().post(new AppVisibilityTask(this, true));
                }
                break;
            case 103:
                if (eventAddedSubject != null && eventAddedSubject.getObserverCount() > 0) {
                    JobEngine.scheduler().post(new EventAddedTask(this, 101));
                }
                if (appVisibilitySubject != null && appVisibilitySubject.getObserverCount() > 0) {
                    JobEngine.scheduler().post(new AppVisibilityTask(this, false));
                }
                break;
            default:
                break;
        }
    }
}
