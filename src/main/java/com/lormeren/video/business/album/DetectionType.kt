/*
 * Names the two detection targets, face and body.
 */
package com.lormeren.video.business.album

enum class DetectionType {
    FACE,
    BODY,
}
