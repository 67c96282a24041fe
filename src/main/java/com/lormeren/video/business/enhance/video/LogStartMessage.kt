/*
 * Lazy message for ProgressMapCollector's start debug log.
 */
package com.lormeren.video.business.enhance.video

internal val LogStartMessage: () -> String = {
"StateHolder Start -> loadingProgressState=Progressing"
}
