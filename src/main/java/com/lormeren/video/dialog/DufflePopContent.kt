/*
 * Shows the top popup entity from the dialog's state holder in a form chosen by popup_type: 1 is a
 * vertical alert with text only, 2 is the same alert with an image or video, 3 is the media-only
 * dialog, and any other value closes the dialog with a null deeplink. The entity is collected from
 * topDialogEntity as Compose state, so the content recomposes whenever the top entity changes. The
 * close and confirm paths go through the companion helpers, which consume the entity in
 * stateHolder3 and then dismiss with a "res_deeplink" result.
 */
package com.lormeren.video.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.lormeren.video.data.database.entity.DufflePopEntity
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

/**
 * Callable composable bound to one DufflePopDialog fragment, which invokes it as its whole
 * content.
 */
class DufflePopContent(private val dialog: DufflePopDialog) {

    @Composable
    operator fun invoke() {
        val stateHolder3 = dialog.stateHolder3
        val topDialogState = stateHolder3.topDialogEntity.collectAsState()
        val topEntity = topDialogState.value
        // A null top entity renders nothing and leaves the dialog open.
        if(topEntity != null) {
            when (topEntity.popup_type) {
                1 -> {
                    // An empty title or text becomes null. A button text is passed only when that
                    // button's status is 1. Only confirm navigates to the confirm button's
                    // deeplink; the cancel button and onCancel close without one.
                    showAlertDialog(
                        title = topEntity.popup_config.title.takeIf { it.isNotEmpty() },
                        subtitle = null,
                        message = topEntity.popup_config.text.takeIf { it.isNotEmpty() },
                        confirmText = topEntity.popup_config.confirm_button.text.takeIf { topEntity.popup_config.confirm_button.status == 1 },
                        cancelText = topEntity.popup_config.cancel_button.text.takeIf { topEntity.popup_config.cancel_button.status == 1 },
                        onPositive = {
                            consumeAndNavigate(dialog, topDialogState)
                        },
                        onNegative = DufflePopDialogCancelAction(dialog, topDialogState),
                        onCancel = {
                            consumeAndClose(dialog, topDialogState)
                        },
                        cancelable = topEntity.popup_config.close_angle_mark == 1,
                        showLoading = false,
                        style = AlertDialogStyle.VERTICAL,
                        mediaType = null
                    )
                }
                // Same as type 1 except for the media: mediaUrl is the popup's media url, and
                // mediaType is IMAGE when media.isImg() is true and VIDEO otherwise.
                2 -> {
                    showAlertDialog(
                        title = topEntity.popup_config.title.takeIf { it.isNotEmpty() },
                        subtitle = null,
                        message = topEntity.popup_config.text.takeIf { it.isNotEmpty() },
                        confirmText = topEntity.popup_config.confirm_button.text.takeIf { topEntity.popup_config.confirm_button.status == 1 },
                        cancelText = topEntity.popup_config.cancel_button.text.takeIf { topEntity.popup_config.cancel_button.status == 1 },
                        onPositive = {
                            consumeAndNavigate(dialog, topDialogState)
                        },
                        onNegative = DufflePopDialogCancelAction(dialog, topDialogState),
                        onCancel = {
                            consumeAndClose(dialog, topDialogState)
                        },
                        cancelable = topEntity.popup_config.close_angle_mark == 1,
                        showLoading = false,
                        mediaUrl = topEntity.popup_config.media.url,
                        mediaType = if (topEntity.popup_config.media.isImg()) {
                            MediaType.IMAGE
                        } else {
                            MediaType.VIDEO
                        },
                        style = AlertDialogStyle.VERTICAL
                    )
                }
                // Type 3 uses the DufflePopDialog composable rather than showAlertDialog, and that
                // composable looks up DufflePopStateHolder again through koinViewModel.
                3 -> {
                    // The close mark and back press close without a deeplink; a tap on the media
                    // opens the popup's own deeplink.
                    DufflePopDialog(
                        onCancel = DufflePopDialogCloseAction(dialog, topDialogState),
                        onConfirm = DufflePopConsumeAction(dialog, topDialogState)
                    )
                }
                else -> {
                    //兜底处理
                    dialog.dismissWithResults("res_deeplink" to null)
                }
            }
        }
    }

    companion object {
        /**
         * Consumes the shown entity before dismissing with a null deeplink; state.value must be
         * non-null at call time or the !! throws.
         */
        @JvmStatic fun consumeAndClose(dialog: DufflePopDialog, state: State<DufflePopEntity?>) {
            dialog.stateHolder3.consume(state.value!!)
            dialog.dismissWithResults("res_deeplink" to null)
        }

        /**
         * Consumes the shown entity, then dismisses with its confirm button's deeplink as
         * res_deeplink; both reads of state.value use !! and throw when no entity is present.
         */
        @JvmStatic fun consumeAndNavigate(dialog: DufflePopDialog, state: State<DufflePopEntity?>) {
            dialog.stateHolder3.consume(state.value!!)
            dialog.dismissWithResults("res_deeplink" to state.value!!.popup_config.confirm_button.deeplink)
        }
    }
}
