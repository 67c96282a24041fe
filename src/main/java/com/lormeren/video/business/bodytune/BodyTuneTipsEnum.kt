package com.lormeren.video.business.bodytune

/**
 * Actions on the body tune tip: Close dismisses it before its timer does.
 */
enum class BodyTuneTipsEnum {
    Close,
}
