/*
 * Formats millisecond timestamps as minute-second text, a two-digit day of month and an English
 * month abbreviation, using formatters held once in the object.
 */
package com.lormeren.video.utils

import android.icu.text.SimpleDateFormat

import java.util.Date
import java.util.Locale

object DateFormatUtils {

    private val monthAbbreviations = arrayListOf(
        "Jan.","Feb.","Mar.","Apr.","May.","Jun.","Jul.","Aug.","Sept.","Oct.","Nov.","Dec."
    )
    private val mmssFormat = SimpleDateFormat("mm:ss", Locale("en"))
    private val monthFormat = SimpleDateFormat("MM", Locale("en"))
    private val dayFormat = SimpleDateFormat("dd", Locale("en"))

    fun convertTimeMillis(timeMillis: Long): String {
        // Hours are dropped, so 3,725,000 ms shows as 02:05 in a zone with a whole-hour offset.
        return mmssFormat.format(Date(timeMillis))
    }

    fun getDay(timeMillis: Long): String {
        return dayFormat.format(timeMillis)
    }

    fun getMonthAbbreviations(timeMillis: Long): String {
        // Month "09" parses to 9 and indexes "Sept."; any failure falls back to "Jan.".
        return runCatching { monthFormat.format(Date(timeMillis)).toInt() }
            .mapCatching { monthAbbreviations[it - 1] }
            .getOrDefault("${monthAbbreviations[0]}")
    }

}
