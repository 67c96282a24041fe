/*
 * Calls saveWithBeautyAndTrim for the chosen format with the RalmeVelEditScreen companion in
 * scope.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.save.SelectFormatState

suspend fun RalmeVelEditScreen.saveWithBeautyAndTrimAction(format: SelectFormatState) = with(RalmeVelEditScreen) { saveWithBeautyAndTrim(format) }
