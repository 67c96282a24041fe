/*
 * Applies the stored visibility when run, but only while the view is fully transparent; a view
 * whose alpha is above 0 at that moment is left unchanged.
 */
package app.vip.ui;

import android.view.View;

public final class VisibilityRunnable implements Runnable {
    public final View view;
    public final int visibility;

    public VisibilityRunnable(int visibility, View view) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        if (view.getAlpha() <= 0.0f) {
            view.setVisibility(visibility);
        }
    }
}
