package app.ui.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.composable.AppDialog

@Composable
fun ConfirmDialog(
    onPositiveButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
    cancelable: Boolean = false,
    content: @Composable () -> Unit
) {
    // Back presses and outside taps dismiss the dialog only when cancelable is true; otherwise it
    // closes only through the callers' handlers. Turning off the platform default width lets the
    // content set its own width.
    AppDialog(
        onDismissRequest = onCancelButtonClick,
        properties = DialogProperties(
            dismissOnBackPress = cancelable,
            dismissOnClickOutside = cancelable,
            usePlatformDefaultWidth = false
        )
    ) {
        content()

        Row(
            modifier = Modifier
                .padding(top = 20.dp, bottom = 20.dp, start = 25.dp, end = 25.dp)
                .fillMaxWidth()
        ) {
            // Both buttons have weight 1f. After the 25.dp side padding and the 20.dp spacer, they
            // split the remaining width equally.
            Button(
                modifier = Modifier.weight(1f),
                onClick = onCancelButtonClick
            ) {
                Text(text = "Cancel")
            }
            Spacer(modifier = Modifier.width(20.dp))
            Button(
                modifier = Modifier.weight(1f),
                onClick = onPositiveButtonClick
            ) {
                Text(text = "Positive")
            }
        }
    }
}

@Preview
@Composable
fun ConfirmDialogPreview() {
    // Content is empty here, so only the button row is shown.
    ConfirmDialog(
        onPositiveButtonClick = {},
        onCancelButtonClick = {},
        cancelable = true
    ) {

    }
}

/** The dialog as the view check shows it: a line of text above the two buttons. */
@Composable
fun ConfirmDialogContent() {
    ConfirmDialog(
        onPositiveButtonClick = {},
        onCancelButtonClick = {},
    ) {
        Text(
            text = "Confirm",
            modifier = Modifier.padding(top = 20.dp, start = 25.dp, end = 25.dp)
        )
    }
}
