/*
 * Function object that stores each reported Long as apmInfo's aigcTime.
 */
package com.renvozo.library.mtaigc.aigc

internal class AigcTimeCallback(val apmInfo: AigcApmInfo) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        apmInfo.aigcTime = p1
    }
}
