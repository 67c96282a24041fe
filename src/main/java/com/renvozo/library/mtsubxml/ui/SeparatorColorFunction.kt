/*
 * Recolors a view passed in: only TextViews without an id change, taking separatorColor when their
 * text is exactly ":" and defaultTextColor otherwise; all other views are left as they are.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.widget.TextView

class SeparatorColorFunction(
    private val separatorColor: Int,
    private val defaultTextColor: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (view is TextView && view.id == View.NO_ID) {
            view.setTextColor(
                if (view.text?.toString() == ":") {
                    separatorColor
                } else {
                    defaultTextColor
                }
            )
        }
    }
}
