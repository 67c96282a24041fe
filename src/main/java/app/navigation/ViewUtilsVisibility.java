/*
 * Overrides setViewFlags to set transition visibility through ViewFlagsHelper, except on API 28,
 * where it uses the reflective mViewFlags write inherited from ViewUtilsApi19.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

public class ViewUtilsVisibility extends ViewUtilsLayout {
    public static boolean transitionVisibilitySupported = true;

    public ViewUtilsVisibility() {
    }

    @SuppressLint("NewApi")
    @Override
    public void setViewFlags(View view, int visibility) {
        // API 28 uses the reflective fallback
        if (Build.VERSION.SDK_INT == 28) {
            super.setViewFlags(view, visibility);
            return;
        }
        if (transitionVisibilitySupported) {
            try {
                ViewFlagsHelper.setTransitionVisibility(view, visibility);
            } catch (NoSuchMethodError e) {
                // From here the static flag stays false, so later calls off API 28 do nothing and
                // do not try the reflective path.
                transitionVisibilitySupported = false;
            }
        }
    }

    public static final class ViewFlagsHelper {
        public static void setTransitionVisibility(View view, int visibility) {
            ViewTransitionHelper.setTransitionVisibility(visibility, view);
        }
    }
}
