/*
 * Opens VideoEnhanceScreen through the fragment navigator, handing it the feature id, source,
 * multi-task id and pro flag packed by EnhanceArguments.
 */
package com.lormeren.video.business.enhance.video

import com.nordadex.androidx.navigation.fragment.FragmentNavigator

fun FragmentNavigator.addVideoEnhanceRoute(
    dayuFeatureId: String? = null, dayuFrom: String? = null,
    multiTaskId: String?, aiRepairPro: Boolean = false
) {
    val builder: () -> Unit = {}
    openScreenWithCallback(VideoEnhanceScreen) {
        builder()
        it.state(EnhanceArguments(multiTaskId, dayuFeatureId, dayuFrom, aiRepairPro))
    }
}
