package views

import android.view.View
import android.view.ViewGroup

/** Finds a view by id among the children of a layout's root, as view binding does. */
object ViewFinder {
    /** The view with the id inside the first child subtree of rootView that holds one; null if none. */
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<View>(id)
            if (view != null) return view
        }
        return null
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findChild(id: Int, rootView: View): T? = findChildViewById(id, rootView) as T?
}
