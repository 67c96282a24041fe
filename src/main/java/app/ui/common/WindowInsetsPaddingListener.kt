/*
 * Applies the status-bar top inset and the navigation-bar bottom inset as padding. This replaces
 * any earlier top and bottom padding, and the insets are passed on unconsumed.
 */
package app.ui.common

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class WindowInsetsPaddingListener : OnApplyWindowInsetsListener {
    companion object {
        @JvmStatic
        fun <T> java.util.ArrayList<T>.getFromEnd(
            index: Int
        ): T {
            // Counts from the end, with 1 as the last element: for size 3, index 1 gives element
            // 2. An index of 0 or above size throws.
            return this[size - index]
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        view.setPadding(view.paddingLeft, top, view.paddingRight, bottom)
        return insets
    }
}
