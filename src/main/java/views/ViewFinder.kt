package views

import android.view.View
import android.view.ViewGroup

/**
 * Looks a view up below the children of a bound layout's root, as generated view bindings do.
 * The root itself is not matched, and a root that is not a ViewGroup has nothing to find.
 */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(id: Int, root: View?): View? {
        if (root !is ViewGroup) return null
        for (index in 0 until root.childCount) {
            val found = root.getChildAt(index).findViewById<View>(id)
            if (found != null) return found
        }
        return null
    }

    @JvmStatic
    fun findChildView(id: Int, root: View?): View? = findChildViewById(id, root)

    @JvmStatic
    fun <T : View> findChild(id: Int, root: View?): T? {
        @Suppress("UNCHECKED_CAST")
        return findChildViewById(id, root) as T?
    }
}
