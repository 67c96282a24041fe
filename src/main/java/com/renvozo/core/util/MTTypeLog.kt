/*
 * Forwards logging to PugLog. Plain and format-argument d/e/i overloads map to debug, error and
 * info, and log takes android.util.Log level numbers. logFuncEnter and logFuncLeave tag messages
 * with the calling method name read from the stack. The native registration calls tell native code
 * which Java class and method, or which function address, to use for its log output.
 */
package com.renvozo.core.util

import android.util.AndroidRuntimeException
import android.util.Log
import androidx.annotation.Keep
import com.renvozo.pug.core.PugLog

@Keep
class MTTypeLog {
    // 按固定栈深取调用方的方法名
    private fun getExecutingMethodName(): String {
        // Index 4 counts the frames of getStackTrace itself and of this helper, so it lands on the
        // intended caller only when reached through logFuncEnter or logFuncLeave directly. Any
        // extra wrapper shifts the name.
        return Thread.currentThread().stackTrace[4].methodName
    }

    fun logFuncEnter(tag: String) {
        d(tag, "${getExecutingMethodName()} enter.")
    }

    fun logFuncLeave(tag: String) {
        d(tag, "${getExecutingMethodName()} leave.")
    }

    companion object {
        @JvmStatic
        fun d(tag: String, msg: String) {
            PugLog.debug(tag, msg)
        }

        @JvmStatic
        fun e(tag: String, msg: String) {
            PugLog.error(tag, msg)
        }

        @JvmStatic
        fun i(tag: String, msg: String) {
            PugLog.info(tag, msg)
        }

        @Keep
        @JvmStatic
        fun log(level: Int, tag: String, msg: String?) {
            // A null message logs nothing.
            val msg = msg ?: return
            // The numbers are android.util.Log's VERBOSE 2, DEBUG 3, INFO 4, WARN 5 and ERROR 6.
            // Verbose and warn have no shorthand here, so they call printAndRecord directly with a
            // null third argument.
            when (level) {
                2 -> {
                    //VERBOSE
                    PugLog.impl.printAndRecord(0, tag, null, msg)
                    return
                }
                6 -> {
                    //ERROR
                    PugLog.error(tag, msg)
                    return
                }
                5 -> {
                    //WARN
                    PugLog.impl.printAndRecord(3, tag, null, msg)
                    return
                }
                4 -> {
                    //INFO
                    PugLog.info(tag, msg)
                    return
                }
                3 -> {
                    //DEBUG
                    PugLog.debug(tag, msg)
                    return
                }
                else -> {
                    //DEFAULT 其余等级按 info 输出
                    PugLog.info(tag, msg)
                    return
                }
            }
        }

        @JvmStatic
        private external fun nSetLogClassMethod(className: String?, methodName: String?): Boolean

        @JvmStatic
        external fun nSetLogFuncAddress(address: Long)

        /*
         * 向 native 侧登记用于输出日志的类和方法；两者都为 null 时清除登记。
         */
        @JvmStatic
        fun setLogClassMethod(cls: Class<*>?, methodSig: String?) {
            // Only the case where both are null clears the registration. A null cls with a
            // non-null methodSig throws NullPointerException at cls!!.
            if (cls == null && methodSig == null) {
                nSetLogClassMethod(null, null)
            } else {
                val className = cls!!.name
                try {
                    // Before registering, this confirms that a method with parameters (int,
                    // String, String) exists, so a bad name fails here as AndroidRuntimeException
                    // rather than in native code.
                    cls.getDeclaredMethod(methodSig, Int::class.javaPrimitiveType, String::class.java, String::class.java)
                } catch (e: NoSuchMethodException) {
                    throw AndroidRuntimeException(
                        "Can't find " + className + "#" + methodSig + "' for MTImageKit log printing.",
                        e
                    )
                }
                // JNI expects slash-separated class names, so "a.b.Logger" becomes "a/b/Logger".
                // The Boolean result is ignored.
                nSetLogClassMethod(className.replace(".", "/"), methodSig)
            }
        }

        @JvmStatic
        fun setLogFuncAddress(address: Long) {
            nSetLogFuncAddress(address)
        }

        @JvmStatic
        fun d(tag: String, msg: String, vararg obj: Any?) {
            var msg = msg
            // Formatting happens only when arguments are given, so a message containing % with no
            // arguments is logged as-is.
            if (obj.isNotEmpty()) {
                try {
                    msg = String.format(msg, *obj)
                } catch (e: Exception) {
                    // A bad format string leaves msg unformatted; the exception goes to
                    // android.util.Log, and the raw message is still logged.
                    Log.e(tag, e.toString())
                }
            }
            PugLog.debug(tag, msg)
        }

        @JvmStatic
        fun e(tag: String, msg: String, vararg obj: Any?) {
            var msg = msg
            if (obj.isNotEmpty()) {
                try {
                    msg = String.format(msg, *obj)
                } catch (e: Exception) {
                    Log.e(tag, e.toString())
                }
            }
            PugLog.error(tag, msg)
        }

        @JvmStatic
        fun i(tag: String, msg: String, vararg obj: Any?) {
            var msg = msg
            if (obj.isNotEmpty()) {
                try {
                    msg = String.format(msg, *obj)
                } catch (e: Exception) {
                    Log.e(tag, e.toString())
                }
            }
            PugLog.info(tag, msg)
        }

        @JvmStatic
        fun e(tag: String, msg: String, tr: Throwable) {
            // Unlike the other e overloads, this one passes the Throwable to printAndRecord so it
            // is recorded with the message.
            PugLog.impl.printAndRecord(4, tag, msg, tr)
        }
    }
}
