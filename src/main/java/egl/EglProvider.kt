package egl

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

/**
 * The render thread a canvas shares with its GL layers: every GL task runs on it, one after the
 * other, in the order it was posted. glThread, eglThread and dispatcher name the same thread.
 */
class EglProvider {
    val glThread: GLTaskThread = GLTaskThread()

    val eglThread: GLTaskThread
        get() = glThread

    val dispatcher: GLTaskThread
        get() = glThread

    fun release() {
        glThread.quitSafely()
    }
}

class GLTaskThread : HandlerThread("PixGLThread") {

    private val handler: Handler by lazy {
        start()
        Handler(looper)
    }

    /** Views that draw from this thread; requestRender asks them to draw again. */
    private val renderTargets = CopyOnWriteArrayList<Runnable>()

    private val isCurrentThread: Boolean
        get() = Looper.myLooper() != null && Looper.myLooper() == handler.looper

    fun post(task: Runnable) {
        handler.post(task)
    }

    fun post(task: () -> Unit) {
        handler.post(task)
    }

    /** With wait, returns only after the task ran (at once when called on this thread). */
    fun post(task: Runnable, wait: Boolean) {
        execute(task, wait)
    }

    fun queueEvent(task: () -> Unit) {
        handler.post(task)
    }

    fun execute(task: Runnable, wait: Boolean) {
        if (!wait) {
            handler.post(task)
            return
        }
        if (isCurrentThread) {
            task.run()
            return
        }
        val done = CountDownLatch(1)
        handler.post {
            try {
                task.run()
            } finally {
                done.countDown()
            }
        }
        done.await()
    }

    fun addRenderTarget(target: Runnable) {
        renderTargets.addIfAbsent(target)
    }

    fun removeRenderTarget(target: Runnable) {
        renderTargets.remove(target)
    }

    /** Draws target again on this thread, or every registered target when it is null. */
    fun requestRender(target: Runnable?, flags: Int) {
        handler.post {
            if (target != null) target.run() else renderTargets.forEach { it.run() }
        }
    }
}
