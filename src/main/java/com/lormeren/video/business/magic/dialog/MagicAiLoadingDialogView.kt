/*
 * Shows a full-screen dimmed loading dialog with an animation, a rotating message and an outlined
 * cancel button. A remembered index selects one of six string resources, and a LaunchedEffect
 * coroutine advances it every delayMillis, wrapping around at the end. Because the text reads that
 * state, each step recomposes with a new message. Back press and outside taps do nothing, and a
 * dismiss request reaches onCancelButtonClick only when cancelable is true, while the button
 * always calls it.
 */
@file:JvmMultifileClass
@file:JvmName("MagicAiLoadingDialogViewKt")

package com.lormeren.video.business.magic.dialog

import com.lormeren.video.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import theme.themeColors
import resources.StringResources
import com.lormeren.video.composable.AppDialog
import com.lormeren.video.composable.LottieOverlayKt
import kotlinx.coroutines.delay
import app.ui.textfield.TextComposables
import ui.DpUnits

/**
 * The preview switches messages every 1000 ms so the rotation is quick to see, and it turns on
 * cancelable.
 */
@Composable
@Preview
fun MagicAiLoadingDialogPreview() {
    MagicAiLoadingDialogView(onCancelButtonClick = {}, delayMillis = 1000, cancelable = true)
}

/**
 * @param delayMillis   每条文案的停留时长（ms），可在预览 / 测试时调小
 */
@Composable
fun MagicAiLoadingDialogView(
    onCancelButtonClick: () -> Unit,
    delayMillis: Long = 5000L,
    cancelable: Boolean = false
) {

    // With back and outside-tap dismissal off, the dialog closes only through onCancelButtonClick.
    // usePlatformDefaultWidth = false lets the dimmed box fill the whole window.
    val dialogProps = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false
    )
    AppDialog(
        onDismissRequest = { if (cancelable) onCancelButtonClick() },
        properties = dialogProps,
        content = {
            val randomMsgIds = listOf(
                R.string.magic_ai_loading_msg_1,
                R.string.magic_ai_loading_msg_2,
                R.string.magic_ai_loading_msg_3,
                R.string.magic_ai_loading_msg_4,
                R.string.magic_ai_loading_msg_5,
                R.string.magic_ai_loading_msg_6,
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Color(0x33000000),
                        RectangleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    LottieOverlayKt.LottieOverlay(Modifier.size(72.dp), false, currentComposer, 0, 0)
                    Spacer(modifier = Modifier.height(16.dp))
                    // remember keeps the index across recompositions, and starting at 0 shows
                    // msg_1 first.
                    val msgIndex = remember { mutableStateOf(0) }
                    // The effect is keyed on delayMillis and the state holder, so a new interval
                    // restarts the loop. The loop ends only when the effect leaves composition.
                    LaunchedEffect(delayMillis, msgIndex) {
                        // 按固定间隔轮换展示文案
                        while (true) {
                            delay(delayMillis)
                            // The modulo keeps the index within the list: with six ids it runs 0
                            // to 5 and then (5 + 1) % 6 = 0.
                            msgIndex.value = (msgIndex.value + 1) % randomMsgIds.size
                        }
                    }
                    // Reading msgIndex.value here ties this text to the state, so each increment
                    // looks up the next string.
                    val text = StringResources.getString(randomMsgIds[msgIndex.value])
                    TextComposables.AdaptiveText(
                        text = text,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp),
                        color = themeColors.contentColor,
                        textSize = DpUnits.pack(16f, 4294967296L),
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(16.dp))
                    OutlinedButton(
                        onClick = onCancelButtonClick,
                        border = BorderStroke(1.dp, themeColors.contentColor)
                    ) {
                        OutlinedButtonContents.label(this)
                    }
                }
            }
        }
    )
}
