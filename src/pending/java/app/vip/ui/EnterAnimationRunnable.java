/*
 * Overlays an image on a VipPageItem's card and slides it across once. The image matches the
 * card's measured size and starts one card width to the left. It moves to one width to the right
 * in one second, and its image source comes from the adapter's placeholderUrl.
 */
package app.vip.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.pricing.ImageLoaderKt;
import recycler.base.BaseRecyclerViewAdapter;

public final class EnterAnimationRunnable implements Runnable {
    public final VipPageItem owner;

    public EnterAnimationRunnable(VipPageItem owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.cardLayout == null) {
            return;
        }

        int width = owner.cardLayout.getWidth();
        int height = owner.cardLayout.getHeight();
        // A card that has not been laid out yet reports zero size; the run then does nothing, and
        // nothing here schedules it again.
        if (width == 0 || height == 0) {
            return;
        }

        ImageView imageView = new ImageView(owner.cardLayout.getContext());

        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        imageView.setTranslationX(-width);
        // Elevation 10 draws the image above card children that have lower elevation.
        imageView.setElevation(10.0f);

        BaseRecyclerViewAdapter adapter = owner.adapter;
        ImageLoaderKt.loadImageSafely(imageView, String.valueOf(adapter != null ? adapter.placeholderUrl : null));
        owner.cardLayout.addView(imageView);

        // Slides the image across the card from left to right
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, -width, width);
        objectAnimator.setDuration(1000L);
        // Control points (0,0) and (0.2,1) make the slide start at full speed and slow down
        // towards the end.
        objectAnimator.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f));
        objectAnimator.addListener(new RemoveViewOnAnimationEnd(owner.cardLayout, imageView));
        objectAnimator.start();
    }
}
