/*
 * Adds mapping a Matrix between a view's local and global coordinates. Each direction goes through
 * ViewMatrixHelper and is gated by its own static flag: animationMatrixSupported gates
 * transformMatrixToGlobal and globalMatrixSupported gates transformMatrixToLocal. When a call
 * throws NoSuchMethodError, its flag is cleared for the process, and that method then returns
 * without touching the matrix.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

public class ViewUtilsMatrix extends ViewUtilsApi19 {
    public static boolean animationMatrixSupported = true;

    public static boolean globalMatrixSupported = true;

    @SuppressLint("NewApi")
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        if (animationMatrixSupported) {
            try {
                ViewMatrixHelper.transformMatrixToGlobal(view, matrix);
            } catch (NoSuchMethodError e) {
                animationMatrixSupported = false;
            }
        }
    }

    @SuppressLint("NewApi")
    public void transformMatrixToLocal(View view, Matrix matrix) {
        if (globalMatrixSupported) {
            try {
                ViewMatrixHelper.transformMatrixToLocal(view, matrix);
            } catch (NoSuchMethodError e) {
                globalMatrixSupported = false;
            }
        }
    }

    public static final class ViewMatrixHelper {
        public static void setAnimationMatrix(View v, Matrix matrix) {
            v.setAnimationMatrix(matrix);
        }

        public static void transformMatrixToGlobal(View v, Matrix matrix) {
            v.transformMatrixToGlobal(matrix);
        }

        public static void transformMatrixToLocal(View v, Matrix matrix) {
            v.transformMatrixToLocal(matrix);
        }
    }
}
