/*
 * Holds the render context, current frame and canvas container, and sends work to the GL thread of
 * an EglProvider. runOnRenderThread posts an action without waiting for it. captureBitmap suspends
 * the caller until a RenderParamsTask resumes the continuation with the filled params.
 */
package app.edit

import android.content.Context
import android.graphics.Bitmap
import com.nordadex.pixcontainer.PECanvasContainer
import com.nordadex.pixrendercore.node.PEContext
import com.nordadex.pixrendercore.node.PEFrame
import com.nordadex.pixrendercore.params.PEBaseParams
import kotlin.coroutines.suspendCoroutine
import egl.EglProvider

/**
 * @ClassName RenderHost
 * @Description 持有渲染上下文，并把任务派发到渲染线程执行
 */
class RenderHost(val context: Context) {

    lateinit var peContext: PEContext

    val taskDispatcher: EglProvider = EglProvider()

    @JvmField
    var frame: PEFrame? = null

    var canvasContainer: PECanvasContainer? = null

    fun runOnRenderThread(action: () -> Unit) {
        // queueEvent returns at once and the action runs later on the GL thread, so callers must
        // not rely on its effects when this method returns.
        taskDispatcher.glThread.queueEvent {
            action.invoke()
        }
    }

    /** Runs the params that [paramsProvider] builds over [bitmap] on the render thread and returns them filled in. */
    suspend fun captureBitmap(bitmap: Bitmap, paramsProvider: () -> Any?): PEBaseParams {
        return suspendCoroutine { continuation ->
            val getBitmapTask = RenderParamsTask(bitmap, this, { paramsProvider() as PEBaseParams }, continuation)
            taskDispatcher.glThread.execute(getBitmapTask, true)
        }
    }
}
