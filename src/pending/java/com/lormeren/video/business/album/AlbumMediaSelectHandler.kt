package com.lormeren.video.business.album

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import kotlinx.coroutines.launch

class AlbumMediaSelectHandler(
    private val screen: AlbumScreen,
    private val isProcessing: MutableState<Boolean>,
    private val remainingCount: State<Int>,
    private val isVip: MutableState<Boolean>,
    private val selectedItems: MutableState<List<AlbumMediaItem>>
) : (AlbumMediaItem) -> Unit {

    override fun invoke(mediaItem: AlbumMediaItem) {
        // enhance without remaining count needs payment
        val needPay =
            screen.getRoute() == VideoEnhanceScreen.route &&
                screen.albumStateHolder.getEnhanceType() != EnhanceType.AI_REPAIR &&
                !isProcessing.value &&
                remainingCount.value < 1

        // A non-VIP user who needs to pay sees the limit tips and the selection stays unchanged.
        if (!isVip.value && needPay) {
            screen.lifecycleScope.launch {
                screen.showSelectLimitTips(mediaItem)
            }
            return
        }

        // In batch add mode with crop on, a video goes to clipping instead of into the selection.
        if (screen.isStartBatchAddMode() &&
            screen.cropFlag.value &&
            (mediaItem is AlbumMediaItem.VideoMediaItem)
        ) {
            screen.lifecycleScope.launch {
                screen.checkVideoAndStartClip(mediaItem)
            }
            return
        }

        // The list is copied so the state receives a new instance. Tapping an already-selected
        // item removes it.
        val newSelectedItems = mutableListOf<AlbumMediaItem>().apply {
            addAll(selectedItems.value)
            if (contains(mediaItem)) {
                remove(mediaItem)
            } else {

                // Only VIP users report the click here. With needPay true the tag is
                // enhance_pay_stop.
                if (isVip.value) {
                    AlbumScreen.reportPhotoClick(
                        screen,
                        mediaItem,
                        if (needPay) "enhance_pay_stop" else screen.enhanceTypeArg.value
                    )
                }

                add(mediaItem)
            }
        }
        screen.albumStateHolder.setCurrentSelectedList(newSelectedItems)

        // After the list is updated, non-VIP users go straight on to onMediaItemPicked.
        if (!isVip.value) {
            screen.lifecycleScope.launch {
                screen.onMediaItemPicked(mediaItem)
            }
        }
    }
}
