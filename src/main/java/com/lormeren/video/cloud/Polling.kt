/*
 * Channel event for one polling step, with its count and polling message id.
 */
package com.lormeren.video.cloud

data class Polling(val times: Int, val pollingMsgId: String)
