/*
 * Recolors one child view: text views with no id get the text color unless their parent is a
 * product description or price view, and leaf views that are neither text nor image get the
 * background color.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renvozo.library.mtsubxml.R

internal class ChildColorApplier(
    private val textColor: Int,
    private val backgroundColor: Int,
) : (View) -> Unit {

    override fun invoke(child: View) {
        val parentId = (child.parent as? View)?.id
        val isTextView = child is TextView

        if (child is TextView) {
            // Text views whose parent is the description, price or old price view keep their own
            // color.
            if (child.id == View.NO_ID && parentId !in setOf(
                    R.id.product_item_tv_desc,
                    R.id.product_item_tv_price,
                    R.id.product_item_tv_old_price
                )
            ) {
                child.setTextColor(textColor)
            }
        }

        // ViewGroups and ImageViews are skipped so containers and pictures keep their backgrounds,
        // and a TextView never gets a background here.
        if (!isTextView && child !is ViewGroup && child !is ImageView) {
            child.setBackgroundColor(backgroundColor)
        }
    }
}
