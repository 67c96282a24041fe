/*
 * Base of a chain of view helpers, extended in turn by ViewUtilsMatrix, ViewUtilsLayout,
 * ViewUtilsVisibility and ViewUtilsFullCompat. Alpha calls go through TransitionAlphaHelper. The
 * first NoSuchMethodError clears the static transitionAlphaSupported flag, so that call and all
 * later ones on any instance use plain alpha. setViewFlags writes the View's private mViewFlags
 * field by reflection.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

public class ViewUtilsApi19 {
    public static boolean transitionAlphaSupported = true;

    public static Field viewFlagsField;
    /**
     * Set after the first lookup whether or not it found the field, so the lookup runs once and a
     * missing field makes every later setViewFlags do nothing.
     */
    public static boolean viewFlagsFetched;

    public ViewUtilsApi19() {
    }

    @SuppressLint("NewApi")
    public float getViewAlpha(View view) {
        if (transitionAlphaSupported) {
            try {
                return TransitionAlphaHelper.getTransitionAlpha(view);
            } catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }
        return view.getAlpha();
    }

    @SuppressLint("NewApi")
    public void setViewAlpha(View view, float alpha) {
        if (transitionAlphaSupported) {
            try {
                TransitionAlphaHelper.setTransitionAlpha(view, alpha);
                return;
            } catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }
        // Fall back to the regular alpha
        view.setAlpha(alpha);
    }

    @SuppressLint("SoonBlockedPrivateApi")
    public void setViewFlags(View view, int visibility) {
        if (!viewFlagsFetched) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }
            viewFlagsFetched = true;
        }
        if (viewFlagsField != null) {
            try {
                // Clears the visibility bits of the old flags
                int mask = ~0xc;
                int old = viewFlagsField.getInt(view);
                // Keeps every other flag bit and ORs in the new visibility, so old flags ending in
                // 0x8 (GONE) become 0x0 with VISIBLE (0) and 0x4 with INVISIBLE (4).
                viewFlagsField.setInt(view, visibility | (old & mask));
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public static final class TransitionAlphaHelper {
        public static float getTransitionAlpha(View v) {
            return v.getTransitionAlpha();
        }

        public static void setTransitionAlpha(View v, float alpha) {
            v.setTransitionAlpha(alpha);
        }
    }
}
