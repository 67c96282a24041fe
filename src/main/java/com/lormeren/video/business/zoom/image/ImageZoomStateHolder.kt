/*
 * Concrete image zoom state holder with no members of its own.
 */
package com.lormeren.video.business.zoom.image

import com.lormeren.video.business.zoom.ZoomStateHolder

class ImageZoomStateHolder : ZoomStateHolder()
