package app.ui.input

import android.widget.EditText

/**
 * A password field with a show/hide toggle. [ClickAction] kind 0 flips the field between hidden
 * and plain text, keeps the cursor, and then lets the owner refresh its toggle through
 * [onUpdateState].
 */
interface ActionWrapper {
    val editText: EditText?

    fun onUpdateState()
}
