/*
 * Array helpers that return new, resized copies with a key-value pair inserted or removed or one
 * element dropped, plus lookup of the current process name and a 5-bit field extractor.
 */
package pug.utils

import android.app.ActivityManager
import android.content.Context

/**
 * 系统工具类
 *
 */
object SystemUtils2 {

    /**
     * idx must be in 0..size; e.g. [a, b] with idx 1 gives [a, k, v, b].
     */
    fun insertPair(prev: Array<Any?>, idx: Int, k: Any?, v: Any?): Array<Any?> {
        val result = arrayOfNulls<Any?>(prev.size + 2)
        prev.copyInto(result, 0, 0, idx)
        prev.copyInto(result, idx + 2, idx, prev.size)
        result[idx] = k
        result[idx + 1] = v
        return result
    }

    /**
     * Drops the elements at idx and idx + 1; needs idx + 2 <= size, e.g. [a, k, v, b] with idx 1
     * gives [a, b].
     */
    fun removePair(prev: Array<Any?>, idx: Int): Array<Any?> {
        val result = arrayOfNulls<Any?>(prev.size - 2)
        prev.copyInto(result, 0, 0, idx)
        prev.copyInto(result, idx, idx + 2, prev.size)
        return result
    }


    fun removeAt(prev: Array<Any?>, idx: Int): Array<Any?> {
        val result = arrayOfNulls<Any?>(prev.size - 1)
        prev.copyInto(result, 0, 0, idx)
        prev.copyInto(result, idx, idx + 1, prev.size)
        return result
    }


    /**
     * 返回当前进程名
     */
    fun getProcessName(context: Context): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches the running processes on our own pid; null when the list is null or holds no
        // match.
        val processInfoList = am.runningAppProcesses
        if (processInfoList != null) {
            val currentPid = android.os.Process.myPid()
            for (p in processInfoList) {
                if (p.pid == currentPid) return p.processName
            }
        }
        return null
    }

    /**
     * Returns the 5 bits starting at shift, e.g. 0x160.extractBits(5) = 0b01011 = 11.
     */
    fun Int.extractBits(shift: Int): Int = (this shr shift) and 0x1F // 0x1F is binary 11111
}
