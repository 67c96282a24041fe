/*
 * Walks up the parent chain from this view and returns true when parent is reached by identity,
 * including when it is this view itself.
 */
package app.pricing

import android.view.View

fun View.isDescendantOf(parent: View): Boolean {
    var v: View? = this
    while (v != null) {
        if (v === parent) return true
        if (v.parent is View) {
            v = v.parent as View
        } else {
            v = null
        }
    }
    return false
}
