/*
 * Dispatches on the runtime type of target. A Handler posts handleMessage, or without it starts a
 * thread running a task built from data, extra and event. A MediaCodec queues an input buffer, and
 * a Method is invoked statically with handleMessage. A null or other target does nothing, and
 * exceptions escaping a branch are ignored.
 */
package app.media.util

import android.media.MediaCodec
import android.media.MediaPlayer
import android.os.Handler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object MediaHelper {

    @JvmStatic
    fun postOrInvoke(target: Any?, handleMessage: Runnable?, data: Any?, extra: Any?, event: Any?) {
        try {
            if (target is MediaPlayer) {
                // MediaPlayer 不是 Handler，此处转换会抛出异常并被下方捕获
                (target as Handler).post(MediaPlayerTask(1098470, target, handleMessage, null, null))
            } else if (target is Handler) {
                handleMessage?.let {
                    target.post(it)
                } ?: run {
                    // A null event picks ProcessTask; otherwise ProcessIntentTask also receives
                    // event.
                    if (event == null) Thread(ProcessTask(data, extra)).start() else
                        Thread(ProcessIntentTask(data, extra, event)).start()
                }
            } else if (target is MediaCodec) {
                target.queueInputBuffer(0x1, 0, 0x1000, 0, 0x3e7)
            } else if (target is Method) {
                try {
                    target.invoke(null, handleMessage)
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    inline fun String.toCharArray(): CharArray {
        // Copies each char into a new array of equal length, so an empty string gives an empty
        // array.
        val charArray = CharArray(length)
        for (i in charArray.indices) {
            charArray[i] = this[i]
        }
        return charArray
    }
}
