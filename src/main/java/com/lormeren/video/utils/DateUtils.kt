/*
 * Answers calendar questions about a millisecond time relative to the current clock, using the
 * default time zone and comparing year and day-of-year fields rather than elapsed milliseconds.
 */
package com.lormeren.video.utils

import java.util.Calendar

object DateUtils {

    /**
     * Compares year and day-of-year in the default time zone.
     */
    fun isToday(time: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val year1 = calendar.get(Calendar.YEAR)
        val day1 = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.timeInMillis = System.currentTimeMillis()
        val year2 = calendar.get(Calendar.YEAR)
        val day2 = calendar.get(Calendar.DAY_OF_YEAR)
        return day2 - day1 == 0 && year1 == year2
    }


    fun isYesterday(time: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Shifting the time one day forward reduces the check to the same-day test; the add rolls
        // the year, so the last day of a year matches the first day of the next.
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        val year1 = calendar.get(Calendar.YEAR)
        val day1 = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.timeInMillis = System.currentTimeMillis()
        val year2 = calendar.get(Calendar.YEAR)
        val day2 = calendar.get(Calendar.DAY_OF_YEAR)
        return day2 - day1 == 0 && year1 == year2
    }

    fun dayFromToday(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val day1 = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.timeInMillis = System.currentTimeMillis()
        var day2 = calendar.get(Calendar.DAY_OF_YEAR)
        // Adds the days of the years in between, so a time of last December counts on from there.
        val year = calendar.get(Calendar.YEAR)
        calendar.timeInMillis = time
        while (calendar.get(Calendar.YEAR) < year) {
            // getActualMaximum gives 365 or 366 for each year from the time's year up to the one
            // before now; day 364 of a 365-day year against day 2 now yields 2 + 365 − 364 = 3.
            day2 += calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
            calendar.add(Calendar.YEAR, 1)
        }
        return day2 - day1
    }
}
