package com.renvozo.library.mtsubxml.widget;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the red envelope image's expand animation. The animation needs no end action of its
 * own: the swap to the content layout is posted separately by ImageExpandRunnable.
 */
public final class ImageExpandAnimatorListener extends AnimatorListenerAdapter {
}
