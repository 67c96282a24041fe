/*
 * Returns the forecast time only when it is positive, otherwise null.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import com.renvozo.library.mtaigc.aigc.AigcStatusResponse

internal fun AigcStatusResponse.positiveForecastTime(): Int? =
    forecastTime.takeIf { it > 0 }
