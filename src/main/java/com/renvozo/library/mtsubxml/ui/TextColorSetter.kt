/*
 * Sets the given text color on a view if it is a TextView and leaves any other view unchanged.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.widget.TextView

internal class TextColorSetter(private val textColor: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (view is TextView) {
            view.setTextColor(textColor)
        }
    }
}
