/*
 * Logging helpers: message formatting, a one-at-a-time logcat dump into the app files dir that is
 * returned as an APM file entry, internal and JSON error reporting, and conversion of values,
 * throwables and arrays into debug text. The AtomicBoolean gates the logcat dump so concurrent
 * callers skip the command and only inspect whatever file already exists.
 */
package pug.utils

import com.renvozo.library.optimus.apm.File as ApmFile
import com.renvozo.pug.core.PugImplEnum
import com.renvozo.pug.core.PugLog

import pug.json.PugJsonLogger

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException

object PugUtils {
    /**
     * True while a logcat dump is running; claimed by compareAndSet and cleared in finally.
     */
    @JvmField
    val logcatWriting = AtomicBoolean(false)

    @JvmStatic
    fun format(format: String?, vararg args: Any?): String {
        if (format == null) {
            return "Undefined_Pug_Message"
        }
        // With no args the string is returned untouched, so a literal '%' in a plain message
        // cannot make String.format throw.
        return if (args.isEmpty()) format else format.format(*args)
    }

    @JvmStatic
    fun createLogcatFile(): ApmFile.FileEntry? {
        val filesDir = PugImplEnum.INSTANCE.appContext?.filesDir?.absolutePath
        // Returns null when there is no context, no files dir, or its path is empty.
        if (filesDir?.isEmpty() != false) {
            return null
        }

        val file = File(filesDir, "cachedLogcat.log")
        // Only the caller that flips false to true runs logcat; a concurrent caller goes to the
        // else branch and reports the current file.
        if (logcatWriting.compareAndSet(false, true)) {
            if (file.exists()) {
                //每次都覆盖写入
                file.delete()
            }
            // Dumps (-d) the main and crash buffers with timestamps (-v time) into the file and
            // exits instead of streaming.
            val cmd = listOf(
                "logcat",
                "-b",
                "main",
                "-b",
                "crash",
                "-d",
                "-v",
                "time",
                "-f",
                file.absolutePath
            )
            var logcatProc: Process? = null
            try {
                logcatWriting.set(true)
                logcatProc = Runtime.getRuntime().exec(cmd.toTypedArray())
                // Blocks until logcat finishes, so the existence check below sees a completed
                // dump.
                logcatProc.waitFor()
                PugUtils.logInfo("getLogcat")
            } catch (e: Throwable) {
                PugLog.errorThrowable("Pug-Internal", e)
            } finally {
                try {
                    logcatProc?.destroy()
                } catch (destroyError: Throwable) {
                    PugLog.errorThrowable("Pug-Internal", destroyError)
                }
                // Cleared even when exec or waitFor throws, so a failed dump never blocks later
                // ones.
                logcatWriting.set(false)
            }
        }else{
            PugUtils.logInfo("logcat is write and fileExist=${file.exists()}")
        }
        PugUtils.logInfo("Logcat exist: ${file.exists()}  path: ${file.absoluteFile}")
        // A file left by an earlier dump is also returned when this call skipped or failed.
        return if (file.exists()) {
            ApmFile.FileEntry(file)
        } else {
            null
        }
    }

    fun logInfo(msg: String) {
        PugLog.debugInternal(msg)
    }

    @Throws(JSONException::class)
    fun reportError(msg: String) {
        // Logs through PugLog first, then builds the ERROR JSON entry, which may throw
        // JSONException.
        logInternal(msg)
        PugJsonLogger.logEntry(msg, PugJsonLogger.LogType.ERROR)
    }

    fun logInternal(msg: String) {
        PugLog.errorFormat("Pug-Internal", msg)
    }

    /**
     * Null gives null; String and boxed primitives use toString.
     */
    @JvmStatic
    fun toDebugString(o: Any?): String? {
        if (o == null) {
            return null
        }

        if (o is String
            || o is Boolean
            || o is Int
            || o is Long
            || o is Double
            || o is Float
        ) {
            return o.toString()
        }

        if(o is Throwable) {
            var cause: Throwable? = o
            // Walks the whole cause chain: any UnknownHostException anywhere makes the result an
            // empty string instead of a stack trace.
            while (cause != null) {
                if (cause is UnknownHostException) {
                    return ""
                }
                cause = cause.cause
            }

            // Otherwise the full stack trace, including causes, is printed into a string.
            val outWriter = StringWriter()
            val printWriter = PrintWriter(outWriter)
            o.printStackTrace(printWriter)
            printWriter.flush()
            return outWriter.toString()
        }

        // Primitive arrays are listed element by element, object arrays deeply so nested arrays
        // are expanded, and any other type gets a placeholder.
        return when (o) {
            is BooleanArray -> o.contentToString()
            is ByteArray -> o.contentToString()
            is CharArray -> o.contentToString()
            is ShortArray -> o.contentToString()
            is IntArray -> o.contentToString()
            is LongArray -> o.contentToString()
            is FloatArray -> o.contentToString()
            is DoubleArray -> o.contentToString()
            is Array<*> -> o.contentDeepToString()
            else -> "Undefined_Pug_Object_Type"
        }
    }
}
