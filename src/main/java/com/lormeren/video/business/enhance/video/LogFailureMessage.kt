/*
 * Lazy message for ProgressMapCollector's failure debug log.
 */
package com.lormeren.video.business.enhance.video

internal val LogFailureMessage: () -> String = {
"StateHolder Failure -> loadingProgressState=Failure"
}
