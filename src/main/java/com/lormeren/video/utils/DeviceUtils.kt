/*
 * Reads raw hardware figures from Linux system files and caches them in this object: the maximum
 * frequency of CPU 0 in kHz and total memory in MB.
 */
package com.lormeren.video.utils

import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object DeviceUtils {

    private const val MAX_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"

    private var sMaxCpu = -1

    private var sTotalMemory = 0L

    fun getMaxCpu(): Int {
        if (sMaxCpu == -1) {
            // Set before reading, so after an IOException the value stays 1 and the file is never
            // read again.
            sMaxCpu = 1
            try {
                BufferedReader(FileReader(MAX_PATH)).use { reader ->
                    val line = reader.readLine()
                    sMaxCpu = line.trim { it <= ' ' }.toInt()
                }
            } catch (e: IOException) {
                Log.w("DeviceUtils", e.message!!)
            }
        }
        return sMaxCpu
    }

    /**
     * Parses the first meminfo line; "MemTotal: 4194304 kB" gives 4194304 / 1024 = 4096. A failed
     * or empty read returns 0 without caching, so the next call tries again.
     */
    fun getMemory(): Long {
        var firstLine: String? = null
        if (sTotalMemory == 0L) {
            try {
                val br = BufferedReader(FileReader("/proc/meminfo"), 8)
                br.use { firstLine = br.readLine() }
            } catch (e: IOException) {
                Log.w("DeviceUtils", e.message!!)
            }
            if (TextUtils.isEmpty(firstLine)) {
                return sTotalMemory
            }
            sTotalMemory = Integer.valueOf(
                firstLine!!.substring(
                    firstLine!!.indexOf(':') + 1,
                    firstLine!!.indexOf('k')
                ).trim { it <= ' ' }
            ) / 1024.toLong()
        }
        return sTotalMemory
    }
}
