/*
 * Function object that stores each reported Long as apmInfo's uploadTime.
 */
package com.renvozo.library.mtaigc.aigc

internal class UploadTimeCallback(val apmInfo: AigcApmInfo): (Long)-> Unit {
    override fun invoke(p1: Long) {
        apmInfo.uploadTime = p1
    }

}
