/*
 * Wraps a KeyEvent without boxing and labels it in its string form.
 */
package input

import android.view.KeyEvent

@JvmInline
value class KeyEventValue(val keyEvent: KeyEvent) {
    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$keyEvent)"
    }
}
