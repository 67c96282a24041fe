/*
 * Runnable that builds a frame from a bitmap, applies the parameters produced by paramsProvider
 * and processes it. It then resumes a suspended caller with those parameters and stores the frame
 * on the host.
 */
package app.edit

import android.graphics.Bitmap
import com.renvozo.visualfunctions.VFCBaseImage
import com.nordadex.pixrendercore.node.PEFrame
import com.nordadex.pixrendercore.params.PEBaseParams
import com.nordadex.pixrendercore.tools.PEImageConvertUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RenderParamsTask<T: PEBaseParams>(
    val bitmap: Bitmap,
    val environment: RenderHost,
    val paramsProvider: () -> T,
    val continuation: Continuation<T>
) : Runnable {
    override fun run() {
        val vfcBaseImage: VFCBaseImage? =
            PEImageConvertUtils.vfcBaseImageFromBitmap(bitmap, false)
        val frame = PEFrame(environment.peContext)
        // If conversion yields null, the frame is processed without an input image.
        vfcBaseImage?.let { image ->
            frame.setupWithVFCBaseImage(image, true)
        }
        val params = paramsProvider()
        frame.setSingleParams(params)
        frame.process()
        continuation.resume(params)
        environment.frame = frame
    }

}
