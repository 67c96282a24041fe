package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.view.TextureView;

/**
 * A TextureView the player renders into.
 */
public class TextureViewBackend extends TextureView {
    public final RenderContext renderContext = new RenderContext();

    public TextureViewBackend(Context context) {
        super(context);
    }
}
