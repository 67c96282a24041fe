/*
 * Pads a view by the status-bar top inset and the navigation-bar bottom inset, keeping its left
 * and right padding, and returns the insets unconsumed. For example, 24px and 48px bars give a top
 * of 24 and a bottom of 48.
 */
package app.ui.common

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class SystemBarsPaddingListener : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        v.setPadding(
            v.paddingLeft,
            insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
            v.paddingRight,
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        )
        return insets
    }

}
