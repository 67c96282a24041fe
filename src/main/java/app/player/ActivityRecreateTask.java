/*
 * Runs one of two main-thread jobs chosen by kind. For kind 0, when the EventHelper is not
 * released and its player's media context is in preview status, it clears and hides the cover
 * image and reports render start. Otherwise it recreates an activity that is not finishing. On API
 * 28 and up it calls recreate() directly. Below that it reads the activity's token and main-thread
 * object through RecreateReflection, registers RecreateCallbacks, posts a DelayedLifecycleTask,
 * triggers the relaunch and then posts a RecreateFallbackTask.
 */
package app.player;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus;
import com.renvozo.library.mtmediakit.core.MTMediaStatus;

import app.compat.DelayedLifecycleTask;
import app.compat.RecreateFallbackTask;
import app.compat.RecreateReflection;
import com.renvozo.debug.Logger;
import app.aldatro.MediaManager;

import java.lang.reflect.Method;

/**
 * Posted task selected by {@code kind}: 0 hides the player's cover view once
 * the preview renders, any other value recreates the payload activity.
 */
public final class ActivityRecreateTask implements Runnable {
    /**
     * Its type depends on kind: an EventHelper for 0 and an Activity for every other value; a
     * mismatch throws ClassCastException at the cast in run().
     */
    public final Object payload;
    public final int kind;

    public ActivityRecreateTask(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                EventHelper eventHelper = (EventHelper) payload;
                // A released helper is skipped, so nothing is hidden or reported after release.
                if (eventHelper.isReleased()) {
                    break;
                }
                MediaKitPlayer mediaKitPlayer = eventHelper.player;
                MediaManager mediaManager = mediaKitPlayer.mediaContext;
                // With no media context, or in any status other than PREVIEW, this case does
                // nothing.
                if (mediaManager != null && mediaManager.status
                        == MTMediaStatus.PREVIEW) {
                    mediaKitPlayer.viewController.
                            getClass();
                    Logger.info("PlayerViewController", "hideCoverView");
                    ImageView imageView = mediaKitPlayer.viewController.coverView;
                    if (imageView != null) {
                        // The bitmap is cleared before the view is hidden, so the view keeps no
                        // reference to it.
                        imageView.setImageBitmap(null);
                        mediaKitPlayer.viewController.coverView.setVisibility(View.GONE);
                    }
                    // Render start is reported whenever the status is PREVIEW, even when there is
                    // no cover view.
                    eventHelper.notifyPlayerStatus(MTMediaPlayerStatus.MTMediaPlayerStatusRenderStart);
                }
                break;
            }
            default: {
                Activity componentActivity = (Activity) payload;
                // A finishing activity is left alone and no recreate path runs.
                if (!componentActivity.isFinishing()) {
                    Handler mainHandler = RecreateReflection.mainHandler;
                    Method relaunchMethod = RecreateReflection.requestRelaunchMethod;
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28) {
                        componentActivity.recreate();
                        break;
                    }
                    // Below API 28 the recreate is tracked with lifecycle callbacks
                    // (on API 26/27 through a reflective relaunch request); any
                    // failure falls back to a plain recreate().
                    if ((sdkInt != 26 && sdkInt != 27 || relaunchMethod != null)
                            && (RecreateReflection.stopMethod != null || RecreateReflection.legacyStopMethod != null)) {
                        // The relaunch method is required only on API 26 and 27; the other levels
                        // need just one of the two stop methods. For example, API 27 with no
                        // relaunch method goes straight to the plain recreate().
                        try {
                            Object token = RecreateReflection.tokenField.get(componentActivity);
                            // A null token or main-thread object falls through to the plain
                            // recreate() below.
                            if (token != null) {
                                Object mainThread = RecreateReflection.mainThreadField.get(componentActivity);
                                if (mainThread != null) {
                                    Application application = componentActivity.getApplication();
                                    RecreateReflection.RecreateCallbacks callbacks =
                                            new RecreateReflection.RecreateCallbacks(componentActivity);
                                    // The callbacks are registered before the relaunch is
                                    // requested, so lifecycle events it raises already reach them.
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    mainHandler.post(new DelayedLifecycleTask(callbacks, token));
                                    try {
                                        if (sdkInt == 26 || sdkInt == 27) {
                                            Integer zero = 0;
                                            Boolean noFlag = Boolean.FALSE;
                                            relaunchMethod.invoke(mainThread, token, null, null, zero, noFlag,
                                                    null, null, noFlag, noFlag);
                                        } else {
                                            componentActivity.recreate();
                                        }
                                    } finally {
                                        // Posted in finally, the fallback task is queued whether
                                        // or not the relaunch call throws, and it runs after the
                                        // DelayedLifecycleTask posted earlier on the same handler.
                                        mainHandler.post(new RecreateFallbackTask(application, callbacks));
                                    }
                                    // Leaving the switch here skips the plain recreate(), since
                                    // the relaunch has already been requested.
                                    break;
                                }
                            }
                        } catch (Throwable ignored) {
                            // Handled by the plain recreate() below.
                        }
                    }
                    // Reached when the reflective path is unavailable, a reflected value is null,
                    // or anything in that path threw.
                    componentActivity.recreate();
                }
                break;
            }
        }
    }
}
