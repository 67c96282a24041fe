/*
 * Base for activity lifecycle callbacks that turns pause, stop, save-state and destroy events into
 * final no-ops, leaving the created, started and resumed callbacks to subclasses.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    final override fun onActivityPaused(activity: Activity) {
    }

    final override fun onActivityStopped(activity: Activity) {
    }

    final override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    final override fun onActivityDestroyed(activity: Activity) {
    }
}
