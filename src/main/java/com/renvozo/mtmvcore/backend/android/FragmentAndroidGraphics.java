/*
 * Adapts a fragment to AndroidGraphicsHost and drives its renderer from fragment lifecycle hooks.
 * onFragmentAttached must run first: it stores the fragment weakly, and pause and context lookups
 * go through that reference. Pause and resume toggle the renderer's view and resumed flag, and
 * pause also destroys the renderer when the fragment is leaving for good. Destroy releases the
 * renderer and nulls it so later hooks return early.
 */
package com.renvozo.mtmvcore.backend.android;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.ApplicationBase;

import com.lormeren.video.basic.BasicScreen;
import com.renvozo.debug.Logger;
import com.renvozo.flymedia.glx.utils.Array;
import com.renvozo.flymedia.glx.utils.GlxNativesLoader;

import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;

public final class FragmentAndroidGraphics<T extends Fragment & LifecycleAware> implements AndroidGraphicsHost,
        FragmentLifecycleHandler {

    public AndroidRenderer renderer;
    public ApplicationBase renderConfig;
    public WeakReference<T> fragmentRef;
    public final int logLevel;

    static {
        GlxNativesLoader.load();
    }

    public FragmentAndroidGraphics() {
        new Array<>();
        new Array<>();
        new Array<>();
        logLevel = 2;
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        // Both bounds of T hold after this check, since the parameter is already a Fragment, so
        // the unchecked cast below cannot fail.
        if (!(fragment instanceof LifecycleAware)) {
            throw new InvalidParameterException("Input fragment object is not instance of class ApplicationLifecycleAdapter.Please make sure that ApplicationLifecycleAdapter has been implemented by input fragment instance.");
        }
        @SuppressWarnings("unchecked")
        T typedFragment = (T) fragment;
        this.fragmentRef = new WeakReference<>(typedFragment);
    }

    @Override
    public ApplicationBase getRenderConfig() {
        return this.renderConfig;
    }

    @Override
    public void onFragmentPaused(BasicScreen fragment) {
        if (renderer == null) {
            return;
        }
        // Saves the instance render mode and the shared static alwaysRender, forces both on while
        // deciding whether to destroy, then restores them before pausing the view.
        boolean wasRendering = renderer.continuousRender;
        boolean wasPaused = AndroidRenderer.alwaysRender;
        AndroidRenderer.alwaysRender = true;
        renderer.updateRenderMode(true);
        renderer.resumed.set(false);
        // Rendering stops only when this fragment, a parent or the activity is going away
        boolean shouldStop = true;
        // A removing fragment stops at once; otherwise the parent chain is walked and any removing
        // ancestor keeps shouldStop true, while at the top it stops only if the activity is
        // finishing. A child whose parent is being removed is destroyed, but one paused while its
        // activity keeps running is kept.
        if (!fragment.isRemoving()) {
            Fragment parentFragment = fragmentRef.get().getParentFragment();
            while (true) {
                if (parentFragment == null) {
                    Activity activity = fragment.getActivity();
                    shouldStop = activity != null && activity.isFinishing();
                    break;
                }
                if (parentFragment.isRemoving()) {
                    break;
                }
                parentFragment = parentFragment.getParentFragment();
            }
        }
        if (shouldStop) {
            renderer.destroy();
        }
        AndroidRenderer.alwaysRender = wasPaused;
        renderer.updateRenderMode(wasRendering);
        renderer.pauseView();
    }

    @Override
    public void onFragmentResumed(Fragment fragment) {
        if (renderer != null) {
            renderer.resumeView();
        }
        if (renderer != null) {
            renderer.resumed.set(true);
        }
    }

    @Override
    public WindowManager getWindowManager2() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onFragmentDestroyed(BasicScreen fragment) {
        // Setting renderer to null makes later pause and resume hooks do nothing.
        if (this.renderer != null) {
            this.renderer.destroy();
            Logger.a("AndroidGraphics", "onDestroy");
            this.renderer = null;
        }
    }

    @Override
    public Context getContext() {
        // Returns null once the weakly held fragment has been collected.
        return this.fragmentRef.get() != null ? this.fragmentRef.get().getContext() : null;
    }

    @Override
    public void log(String string) {
        if (this.logLevel >= 2) {
            Logger.c("AndroidGraphics", string, null);
        }
    }

}
