/*
 * Last level of the view-helper chain. It overrides all six inherited operations to call the View
 * methods directly, with no support flags and no NoSuchMethodError handling. Unlike
 * ViewUtilsVisibility, setViewFlags uses setTransitionVisibility on every API level, 28 included.
 */
package app.navigation;

import android.graphics.Matrix;
import android.view.View;

public final class ViewUtilsFullCompat extends ViewUtilsVisibility {
    @Override
    public final float getViewAlpha(final View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public final void setViewAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public final void setViewFlags(View view, int mode) {
        ViewTransitionHelper.setTransitionVisibility(mode, view);
    }

    @Override
    public final void transformMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public final void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    @Override
    public final void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }
}
