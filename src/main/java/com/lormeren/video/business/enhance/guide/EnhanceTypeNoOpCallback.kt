/*
 * A callback for enhance types that ignores its argument entirely.
 */
package com.lormeren.video.business.enhance.guide

class EnhanceTypeNoOpCallback : (EnhanceType) -> Unit {
    override fun invoke(it: EnhanceType) {}
}
