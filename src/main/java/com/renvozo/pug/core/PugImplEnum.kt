/*
 * Formats and routes log lines for the Pug logger. print and printAndRecord join a formatted
 * message with a debug string of an optional object and pass it to DownloadProgress.print.
 * printAndRecord also keeps a timestamped copy in a queue capped at 300 entries. upload first
 * works out the current process name and returns early outside the main process.
 * uploadSpecifiedFile gathers the given file, adds a logcat file for crashes, and builds a JSON
 * object of session identifiers.
 */
package com.renvozo.pug.core

import android.content.Context
import com.renvozo.pug.core.PugLog.debugInternal
import com.renvozo.pug.core.PugLog.errorFormat
import com.renvozo.library.optimus.apm.File.FileEntry as ApmFile
import com.renvozo.pug.record.LogRecorder
import com.renvozo.pug.upload.LogUploader
import pug.json.PugJsonLogger
import org.json.JSONException
import org.json.JSONObject
import pug.utils.PugUtils
import pug.utils.SystemUtils2 as SystemUtils
import utils.TimeFormatter
import java.io.File
import java.util.Date
import java.util.LinkedList

/**
 * 桥接转发日志
 */
internal enum class PugImplEnum {
    INSTANCE;

    var appContext: Context? = null
      private set

    //初始化前保存的日志。
    private val mLogBeforeInitList: LinkedList<String> = LinkedList()

    private val mSB = StringBuffer()

    val pugConfig: PugConfig?
        get() = null

    private var logRecorder: LogRecorder? = null

    private val msgPrefix: String = "PugImplEnum"

    /**
     * Example: level 3, tag "Net", msg "ok" at 14:05:09 gives "14:05:09 W/Net: ok\n". A null msg
     * is appended as the text "null".
     */
    private fun format(debugLevel: Int, tag: String, msg: String?): String {
        if (mSB.isNotEmpty()) {
            mSB.setLength(0)
        }
        val date = Date()
        val formatTime: String = try {
            val dateFormat = TimeFormatter.SDF
            // The pattern is applied to TimeFormatter.SDF itself, not to a copy, so other users of
            // that formatter also see HH:mm:ss afterwards.
            dateFormat.applyPattern("HH:mm:ss")
            dateFormat.format(date)
        } catch (e: Exception) {
            errorFormat("Pug-Internal", "format: $e")
            "UnknownTime"
        }
        mSB.append(formatTime)
        mSB.append(" ")
        mSB.append(getLevelStr(debugLevel))
        mSB.append(tag)
        mSB.append(": ")
        mSB.append(msg)
        mSB.append('\n')
        return mSB.toString()
    }

    /**
     * Levels 0 to 4 map to the Android-style V/D/I/W/E prefixes. Any other value gives an empty
     * prefix, so the tag follows the time directly.
     */
    private fun getLevelStr(debugLevel: Int): String {
        return when (debugLevel) {
            0 -> "V/"
            1 -> "D/"
            2 -> "I/"
            3 -> "W/"
            4 -> "E/"
            else -> ""
        }
    }

    private fun log(msg: String) {
        debugInternal("$msgPrefix : $msg")
    }

    @Synchronized
    fun init(config: PugConfig){
        val initLog: (String) -> Unit = { msg -> log("init() --> $msg") }
        initLog("null")
        throw NullPointerException()
    }

    @Synchronized
    private fun record(level: Int, tag: String = "Pug-Default", msg: String? = "") {
        // The oldest entry is dropped before the new one is added, so the queue never holds more
        // than 300 lines.
        if (mLogBeforeInitList.size >= 300) {
            //最早放入队列的，即移除的，因为越新的日志对问题定位越有帮助。
            mLogBeforeInitList.removeFirst()
        }
        mLogBeforeInitList.add(format(level, tag, msg))
    }

    fun print(
        level: Int,
        tag: String = "Pug-Default",
        msg: String? = "",
        obj: Any? = null,
        vararg args: Any?
    ) {
        var out = PugUtils.format(msg, *args)
        // The object part is added only when its debug string is non-null. " : " is inserted only
        // when there is already message text, so an empty message yields just the object string.
        if (PugUtils.toDebugString(obj) != null) {
            if (out.isNotEmpty()) {
                out += " : "
            }
            out += PugUtils.toDebugString(obj)
        }
        DownloadProgress.print(level, tag, out)
    }

    fun printAndRecord(level: Int, tag: String = "Pug-Default", msg: String? = "", obj: Any? = null, vararg args: Any?) {
        var out = PugUtils.format(msg, *args)
        if (PugUtils.toDebugString(obj) != null) {
            if (out.isNotEmpty()) {
                out += " : "
            }
            out += PugUtils.toDebugString(obj)
        }
        // The line is queued before it is printed, so the recorded copy exists even if printing
        // throws.
        record(level, tag, out)
        DownloadProgress.print(level, tag, out)
    }

    @Throws(JSONException::class)
    fun upload(cause: String?, uploadMsg: String?) {
        val context = appContext
        if (context != null) {
            var processName: String? = null
            try {
                // /proc/self/cmdline holds NUL-separated arguments, and the text before the first
                // NUL is the process name. An empty result or a read failure falls back to
                // SystemUtils.getProcessName.
                processName =
                    File("/proc/self/cmdline").readText().substringBefore('\u0000')
                if (processName.isEmpty()) {
                    processName = SystemUtils.getProcessName(context)
                }
            } catch (e: Exception) {
                PugUtils.reportError(e.message ?: "#getProcessName() error!")
                processName = SystemUtils.getProcessName(context)
            }
            // A null name also returns early, because the main process cannot be confirmed.
            if (processName == null || processName.contains(":")) {
                //不是主进程，不允许操作。
                return
            }
        }
        // This is reached both when appContext is null and when the process check passes.
        PugUtils.reportError("important param is null, pugConfig: null, logRecorder: null")
    }

    @Throws(JSONException::class)
    fun uploadSpecifiedFile(cause: String?, message: String?, fUpload: File?) {
        val pugInternal = LogUploader.pugImpl
        val fUploadList = ArrayList<ApmFile>()
        // A null or missing file is reported but not added, and the method carries on with the
        // rest of the list.
        if (fUpload != null && fUpload.exists()) {
            PugUtils.logInfo("will upload file: ${fUpload.absolutePath}")
            fUploadList.add(ApmFile(fUpload))
        } else {
            PugUtils.reportError("will upload file is not exist!")
        }
        var file: ApmFile? = null
        // Only the exact cause "crash" adds logcat output. Exceptions while creating that file are
        // logged and do not stop the method.
        if ("crash" == cause) {
            //崩溃时附带 logcat 日志
            try {
                file = PugUtils.createLogcatFile()
                if (file != null) {
                    PugUtils.logInternal("logcat file add: $file")
                    fUploadList.add(file)
                } else {
                    PugUtils.logInfo("logcat file is null!")
                    PugJsonLogger.logEntry("logcat file is null!", PugJsonLogger.LogType.MSG)
                }
            } catch (e: Exception) {
                errorFormat("Pug-Exc", e.message ?: "logcat file exception")
            }
        }

        val apmSettings: JSONObject = JSONObject().apply {
            put("gid", "null")
            put("session_id", PugJsonLogger.sessionId)
            put("pug_life_id", PugJsonLogger.PugLifeId)

            // The cause and msg keys are present only for non-empty values; gid, session_id and
            // pug_life_id are always set.
            if (!cause.isNullOrEmpty()) {
                put("cause", cause)
            }
            if (!message.isNullOrEmpty()) {
                put("msg", message)
            }
        }
        PugUtils.reportError("apm is null, apmGetter: null")
    }
}
