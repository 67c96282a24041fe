/*
 * Video-specific zoom state holder that adds nothing to the inherited ZoomStateHolder.
 */
package com.lormeren.video.business.zoom.video

import com.lormeren.video.business.zoom.ZoomStateHolder

class VideoZoomStateHolder : ZoomStateHolder()
