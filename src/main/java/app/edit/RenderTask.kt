/*
 * Runnable that turns a bitmap into a processed frame, sends the frame's output to a
 * SubLayerUpdateFunction and stores the frame on the host.
 */
package app.edit

import android.graphics.Bitmap
import com.renvozo.visualfunctions.VFCBaseImage
import com.nordadex.pixrendercore.node.PEFrame
import com.nordadex.pixrendercore.tools.PEImageConvertUtils

class RenderTask(val bitmap: Bitmap, val environment: RenderHost, val callback: SubLayerUpdateFunction) :
    Runnable {
    override fun run() {
        val vfcBaseImage: VFCBaseImage? = PEImageConvertUtils.vfcBaseImageFromBitmap(bitmap, false)
        // Uses the host's current peContext, so that context must be set before this task runs.
        val frame = PEFrame(environment.peContext)
        vfcBaseImage?.let { image ->
            frame.setupWithVFCBaseImage(image, true)
        }
        frame.setFrameOutputCallback(FrameOutputAdapter(callback))
        frame.process()
        environment.frame = frame
    }
}
