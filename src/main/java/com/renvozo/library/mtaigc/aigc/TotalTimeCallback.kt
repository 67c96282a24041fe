/*
 * Function object that stores each reported Long as apmInfo's totalTime.
 */
package com.renvozo.library.mtaigc.aigc

internal class TotalTimeCallback(val apmInfo: AigcApmInfo) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        apmInfo.totalTime = p1
    }

}
