package com.renvozo.library.mtsubxml.ui

/**
 * How the half window's viewport changed between two layout passes, as ViewportReportTask
 * reports it: wireValue is the value sent in the "direction" tracking param.
 */
object VipSubHalfWindowHeightPolicy {
    enum class Direction(val wireValue: String) {
        INITIAL("initial"),
        EXPANDED("expanded"),
        COLLAPSED("collapsed"),
        UNCHANGED("unchanged")
    }
}
