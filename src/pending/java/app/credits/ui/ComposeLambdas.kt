package app.credits.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lormeren.video.R
import com.lormeren.video.business.makeup.UnitSwitchAction
import com.lormeren.video.extension.dpToLongPx
import app.theme.ThemeColorAccessors
import widgets.ActionButton
import widgets.StyledStringResText

/**
 * Each lambda is a val, so it is created once and the same instance is passed wherever it is used.
 */
internal object ComposeLambdas {
    val firstTextLambda: @Composable () -> Unit = {
        StyledStringResText(
            R.string.subtitles_multiple_clips_tip_saved,
            color = ThemeColorAccessors.getColors().text,
            textSize = 12.sp
        )
    }

    val secondTextLambda: @Composable () -> Unit = {
        StyledStringResText(
            R.string.subtitles_multiple_clips_tip_saved,
            color = ThemeColorAccessors.getColors().text,
            textSize = 12.sp
        )
    }

    // Two buttons side by side, each with a remembered click action
    val buttonRowLambda: @Composable () -> Unit = {
        Row {
            ActionButton(
                R.string.close, width = 30f.dpToLongPx, actionType = remember {
                    // remember keeps one UnitSwitchAction for this call site across
                    // recompositions, so the button is not handed a new action each time.
                    UnitSwitchAction(1)
                }
            )

            ActionButton(
                R.string.open, width = 30f.dpToLongPx, actionType = remember {
                    // This remember is cached separately from the first one, because each remember
                    // is tied to its own position in the composition.
                    BackupActionType()
                }
            )
        }
    }
}
