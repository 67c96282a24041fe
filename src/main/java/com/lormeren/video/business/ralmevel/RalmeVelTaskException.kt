/*
 * Failure carrying an error code, an optional extra code and a tips map.
 */
package com.lormeren.video.business.ralmevel

class RalmeVelTaskException(
    val errorCode: Int,
    val extCode: Int? = null,
    val tips: Map<String, String>? = null
) : Exception()
