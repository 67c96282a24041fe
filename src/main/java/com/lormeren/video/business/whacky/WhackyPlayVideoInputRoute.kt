/*
 * Two routes for video input: RequestDirectly or Trim.
 */
package com.lormeren.video.business.whacky

internal enum class WhackyPlayVideoInputRoute {
    RequestDirectly,
    Trim,
}
