/*
 * Runnable that swaps the image for the content layout. The image becomes INVISIBLE (4), so it
 * keeps its space in the layout, and the content layout becomes VISIBLE (0).
 */
package com.renvozo.library.mtsubxml.widget;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class HideImageShowLayoutRunnable implements Runnable {
    public final ImageView imageView;
    public final ConstraintLayout contentLayout;

    public HideImageShowLayoutRunnable(ImageView imageView, ConstraintLayout contentLayout) {
        this.imageView = imageView;
        this.contentLayout = contentLayout;
    }

    @Override
    public final void run() {
        imageView.setVisibility(4);
        contentLayout.setVisibility(0);
    }
}
