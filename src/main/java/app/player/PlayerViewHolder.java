/*
 * Holds the GL view, cover image and wrapping frame that initView fills and release2 clears.
 */
package app.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class PlayerViewHolder {

    public View glView;
    public ImageView coverView;
    public FrameLayout container;

}
