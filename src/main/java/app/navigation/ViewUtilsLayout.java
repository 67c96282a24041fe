/*
 * Adds setting a view's bounds through View.setLeftTopRightBottom, reached via the nested helper.
 * The first NoSuchMethodError clears the static leftTopRightBottomSupported flag, and after that
 * the call leaves the view unchanged on every instance.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewUtilsLayout extends ViewUtilsMatrix {
    public static boolean leftTopRightBottomSupported = true;

    public ViewUtilsLayout() {
    }

    @SuppressLint("NewApi")
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        if (leftTopRightBottomSupported) {
            try {
                LeftTopRightBottomHelper.setLeftTopRightBottom(view, left, top, right, bottom);
            } catch (NoSuchMethodError e) {
                leftTopRightBottomSupported = false;
            }
        }
    }

    public static final class LeftTopRightBottomHelper {
        public static void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
            v.setLeftTopRightBottom(left, top, right, bottom);
        }
    }
}
