package utils

/**
 * Callbacks of the purchase window's tip dialogs.
 */
object DialogHelper {
    /** Runs when the dialog's single button is pressed. */
    interface DialogActionCallback {
        fun onAction()
    }
}
