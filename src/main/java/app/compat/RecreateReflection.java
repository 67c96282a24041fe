package app.compat;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Recreating an activity below API 28 without the framework losing its saved state: the hidden
 * members of Activity and ActivityThread that the recreate path needs, looked up once (each null
 * when the platform lacks it), and the lifecycle callbacks that queue the old instance's stop.
 */
public final class RecreateReflection {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Class<?> activityThreadClass = find("android.app.ActivityThread");
    public static final Field mainThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    public static final Method stopMethod = method("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method legacyStopMethod = method("performStopActivity", IBinder.class, boolean.class);
    public static final Method requestRelaunchMethod = method("requestRelaunchActivity", IBinder.class, List.class,
            List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);

    private RecreateReflection() {
    }

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field field(String name) {
        try {
            Field f = Activity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(String name, Class<?>... types) {
        if (activityThreadClass == null) {
            return null;
        }
        try {
            Method m = activityThreadClass.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Stops the old instance with the given token on the main thread, keeping its saved state,
     * when it is paused after the new one was created. True when the stop was queued.
     */
    static boolean queueStop(Object token, int recreatingHashCode, Activity activity) {
        try {
            Object currentToken = tokenField.get(activity);
            if (currentToken != token || activity.hashCode() != recreatingHashCode) {
                return false;
            }
            Object mainThread = mainThreadField.get(activity);
            mainHandler.postAtFrontOfQueue(() -> {
                try {
                    if (stopMethod != null) {
                        stopMethod.invoke(mainThread, currentToken, false, "AppCompat recreation");
                    } else {
                        legacyStopMethod.invoke(mainThread, currentToken, false);
                    }
                } catch (RuntimeException e) {
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable ignored) {
                }
            });
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Follows the activity being recreated until its old instance is destroyed. */
    public static final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
        /** The token of the instance being recreated, set once the recreate has been requested. */
        public Object token;
        private Activity activity;
        private final int recreatingHashCode;
        private boolean started;
        private boolean destroyed;
        private boolean stopQueued;

        public RecreateCallbacks(Activity activity) {
            this.activity = activity;
            this.recreatingHashCode = activity.hashCode();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (this.activity == activity) {
                started = true;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (destroyed && !stopQueued && !started && queueStop(token, recreatingHashCode, activity)) {
                stopQueued = true;
                token = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (this.activity == activity) {
                this.activity = null;
                destroyed = true;
            }
        }
    }
}
