package playback

import android.view.TextureView
import java.lang.ref.WeakReference

/**
 * The TextureView the home banner's shared player last rendered into. It is held weakly, so the
 * view can go with its screen.
 */
object PlaybackTextureHolder {
    @JvmStatic
    var lastTexture: WeakReference<TextureView>? = null
}
