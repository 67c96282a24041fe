/*
 * Holds ready-made composable content as lambda values. Two of them draw the same themed 12sp tip
 * string. The third draws a row of close and open buttons, and each button calls its own
 * UnitSwitchAction when tapped.
 */
package app.credits.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lormeren.video.R
import com.lormeren.video.business.makeup.UnitSwitchAction
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.themeColors
import widget.ActionButton
import subscription.compose.StyledStringResText

internal object ComposeLambdas {
    val firstTextLambda: @Composable () -> Unit = {
        StyledStringResText(
            R.string.subtitles_multiple_clips_tip_saved,
            color = themeColors.text,
            textSize = 12.sp
        )
    }

    val secondTextLambda: @Composable () -> Unit = {
        StyledStringResText(
            R.string.subtitles_multiple_clips_tip_saved,
            color = themeColors.text,
            textSize = 12.sp
        )
    }

    // Two buttons side by side, each with a remembered click action
    val buttonRowLambda: @Composable () -> Unit = {
        Row {
            // remember keeps one UnitSwitchAction here across recompositions, so every tap invokes
            // the same instance rather than a newly built one.
            val closeAction = remember {
                UnitSwitchAction(1)
            }
            ActionButton(R.string.close, modifier = Modifier.width(30.dp), onClick = { closeAction.invoke() })

            // Built with 2 where the close action uses 1; its own remember slot keeps it separate
            // from closeAction.
            val openAction = remember {
                UnitSwitchAction(2)
            }
            ActionButton(R.string.open, modifier = Modifier.width(30.dp), onClick = { openAction.invoke() })
        }
    }
}
