package com.renvozo.library.analytics.base.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Follows whether the app has a started activity and tells the registered callbacks when that
 * changes.
 */
public final class ActivityLifecycleFactory {

    public interface AppVisibleCallback {
        void onAppVisibleChange(boolean isVisible);
    }

    private static final Map<String, AppVisibleCallback> callbacks = new LinkedHashMap<>();

    private static volatile boolean registered = false;

    private static int startedCount = 0;

    private ActivityLifecycleFactory() {
    }

    /**
     * Registers the callback under its tag (a later one with the same tag replaces it) and starts
     * following the application's activities.
     */
    public static void registerAppVisibleCallback(Application application, String tag, AppVisibleCallback callback) {
        synchronized (callbacks) {
            callbacks.put(tag, callback);
        }
        ensureRegistered(application);
    }

    public static void unregisterAppVisibleCallback(String tag) {
        synchronized (callbacks) {
            callbacks.remove(tag);
        }
    }

    /**
     * True while an activity of the app is started. Before the activities are followed, the
     * process importance tells whether the app is in the foreground.
     */
    public static boolean getCurrentAppSupportedVisible() {
        if (registered) {
            synchronized (callbacks) {
                return startedCount > 0;
            }
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    private static void ensureRegistered(Application application) {
        if (registered || application == null) {
            return;
        }
        synchronized (ActivityLifecycleFactory.class) {
            if (registered) {
                return;
            }
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    boolean becameVisible;
                    synchronized (callbacks) {
                        startedCount++;
                        becameVisible = startedCount == 1;
                    }
                    if (becameVisible) {
                        notifyVisible(true);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    boolean becameHidden;
                    synchronized (callbacks) {
                        startedCount = Math.max(0, startedCount - 1);
                        becameHidden = startedCount == 0;
                    }
                    if (becameHidden) {
                        notifyVisible(false);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
            registered = true;
        }
    }

    private static void notifyVisible(boolean isVisible) {
        AppVisibleCallback[] targets;
        synchronized (callbacks) {
            targets = callbacks.values().toArray(new AppVisibleCallback[0]);
        }
        for (AppVisibleCallback callback : targets) {
            callback.onAppVisibleChange(isVisible);
        }
    }
}
