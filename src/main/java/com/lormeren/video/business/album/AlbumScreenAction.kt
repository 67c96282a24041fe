/*
 * Runs one of three actions chosen by actionId. Action 0 marks the album as loaded and loads its
 * buckets. Action 1 confirms the RemoveBgScreen video step. It then moves to page index 1 when the
 * target route is the image cutout path, and navigates onward otherwise. Any other id treats
 * target as an Exception and returns ShareUtils' installed-error message for it.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.cutout.image.CutoutImageScreen
import com.lormeren.video.business.rmbg.RemoveBgScreen
import com.lormeren.video.utils.ShareUtils

class AlbumScreenAction(private val target: Any, private val actionId: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (actionId) {
            0 -> {
                with(target as AlbumScreen) {
                    // The loaded flag is set before the buckets are requested, so observers see
                    // loaded=true while initBuckets is still filling the list.
                    albumLoadedFlow.value = true
                    albumStateHolder.initBuckets(mediaType, permissions)
                }
                Unit
            }
            1 -> {
                with(target as RemoveBgScreen) {
                    stateHolder.analyseVideoConfirm()
                    if (targetScreenRoute == CutoutImageScreen.ROUTE.path) {
                        stateHolder.updatePageIndex(1)
                    } else {
                        RemoveBgScreen.navigateNext(this)
                    }
                }
                Unit
            }
            else -> ShareUtils.installedErrorMessage(target as Exception)
        }
    }
}
