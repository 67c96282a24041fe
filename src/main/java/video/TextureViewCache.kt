package video

import android.view.TextureView
import java.lang.ref.WeakReference

/**
 * The one video TextureView kept for reuse between players, held weakly so a view that left the
 * screen can still be collected.
 */
object TextureViewCache {
    @Volatile
    var reference: WeakReference<TextureView>? = null
}
