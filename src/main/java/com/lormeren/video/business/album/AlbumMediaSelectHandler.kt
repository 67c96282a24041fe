/*
 * Handles a tap on an album media item and checks three cases in order. First, a non-VIP user on
 * the video enhance route needs to pay when the enhance type is not AI repair, nothing is
 * processing and fewer than one use remains. That user is sent to the pay-stop flow, and the
 * selection stays as it is. Second, in batch-add mode with video support, a tapped video is picked
 * straight away. Third, the item's selection is toggled and pushed to the state holder. For
 * non-VIP users the item is then also passed to onMediaItemPicked.
 */
package com.lormeren.video.business.album

import androidx.compose.runtime.State
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import kotlinx.coroutines.launch

class AlbumMediaSelectHandler(
    private val screen: AlbumScreen,
    private val isProcessing: State<Boolean>,
    private val remainingCount: State<Int>,
    private val isVip: State<Boolean>,
    private val selectedItems: State<List<AlbumMediaItem>>
) : (AlbumMediaItem) -> Unit {

    override fun invoke(mediaItem: AlbumMediaItem) {
        // enhance without remaining count needs payment
        val needPay =
            screen.route == VideoEnhanceScreen.route.getRoute() &&
                screen.albumStateHolder.enhanceType != EnhanceType.AI_REPAIR &&
                !isProcessing.value &&
                remainingCount.value < 1

        // VIP users skip the pay flow even when needPay is true. For example, a VIP user with
        // remainingCount 0 on the enhance route still selects the item.
        if (!isVip.value && needPay) {
            screen.lifecycleScope.launch {
                EnhancePayStopLaunch(screen, mediaItem).invoke()
            }
            return
        }

        if (screen.startBatchAddMode &&
            screen.whackySupportsVideo &&
            (mediaItem is AlbumMediaItem.VideoMediaItem)
        ) {
            screen.lifecycleScope.launch {
                screen.onMediaItemPicked(mediaItem)
            }
            // Returning here leaves the selection list untouched for batch-added videos.
            return
        }

        val newSelectedItems = mutableListOf<AlbumMediaItem>().apply {
            addAll(selectedItems.value)
            if (contains(mediaItem)) {
                remove(mediaItem)
            } else {

                if (isVip.value) {
                    // Only VIP users report the click, and only when the item is being added. When
                    // the pay condition held, the report is tagged "enhance_pay_stop", otherwise
                    // it carries null.
                    screen.reportPhotoClick(
                        mediaItem,
                        if (needPay) "enhance_pay_stop" else null
                    )
                }

                add(mediaItem)
            }
        }
        screen.albumStateHolder.setCurrentSelectedList(newSelectedItems)

        // This runs after both adding and removing, so a non-VIP user's deselect also reaches
        // onMediaItemPicked.
        if (!isVip.value) {
            screen.lifecycleScope.launch {
                screen.onMediaItemPicked(mediaItem)
            }
        }
    }
}
