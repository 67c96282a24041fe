/*
 * Switches the bottom sub-fragment shown in one container, keyed by each Function's tag.
 * showFunction animates the current fragment out and hides it in the exit callback. It then finds
 * the target by tag or creates it by reflection, and adds or shows it in the enter callback.
 * function and functionFragment track the current entry, and clear resets both after removing
 * every fragment in the manager.
 */
package com.nordadex.uikit.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class XFunctionFragmentHelper(
    val fm: FragmentManager,
    val layoutId: Int
) {

    var function: Function? = null
    var functionFragment: BaseBottomSubFragment? = null

    /**
     * Reuses a fragment already registered under the tag, or else calls the no-argument
     * constructor; on a reflection failure it prints the trace and returns null. The cast throws
     * if the tag belongs to a fragment that is not a BaseBottomSubFragment.
     */
    private fun createOrFind(function: Function): BaseBottomSubFragment? {
        var fragment: Fragment? = fm.findFragmentByTag(function.tag)
        if (fragment == null) {
            try {
                fragment = function.fgClazz.newInstance()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            }
        }
        return fragment as BaseBottomSubFragment?
    }

    fun clear() {
        // Walks a snapshot so that removals committed inside the loop do not change the list being
        // iterated.
        val fgs = ArrayList(fm.fragments)
        for (fg in fgs) {
            // Removes every fragment in this manager, not only those this helper added.
            fm.beginTransaction().remove(fg).commitNow()
        }
        function = null
        functionFragment = null
    }

    fun isShowFunction() = function != null

    fun showFunction(
        function: Function?,
        enterDuration: Long = 300L, exitDuration: Long = 300L,
        action: ((BaseBottomSubFragment) -> Unit)? = null
    ) {
        // If the same tag is already current, nothing happens, even when the durations or action
        // differ. Passing null only hides the current fragment.
        if (function != null && this.function != null && this.function!!.tag == function.tag) {
            // 点击的功能已经处于展示状态
            return
        }

        // 1.如果需要Hide，则先hide
        functionFragment?.let {
            it.setAnimateDuration(exitDuration)
            it.animateOut {
                // 播完消失动画才能置为不显示
                fm.beginTransaction()
                    .hide(it)
                    .commitNowAllowingStateLoss()
            }
            // State is cleared at once, before the exit animation ends, so a call made right after
            // sees nothing current.
            functionFragment = null
            this.function = null
        }

        // 2.如果需要Show，则show目标Fragment(此时肯定为null)
        if (function != null) {
            this.function = function
            // If creation returns null, function stays set while functionFragment is null, so
            // isShowFunction returns true.
            functionFragment = createOrFind(function)
            functionFragment?.let {
                it.setAnimateDuration(enterDuration)
                // action runs on the fragment before animateIn, whether it was newly created or
                // found by tag.
                action?.invoke(it)
                it.animateIn {
                    // 播完进入动画才能置为显示
                    if (it.isAdded) {
                        fm.beginTransaction()
                            .show(it)
                            .commitNowAllowingStateLoss()
                    } else {
                        fm.beginTransaction()
                            .add(layoutId, it, function.tag)
                            .commitNowAllowingStateLoss()
                    }
                }
            }
        }
    }

}
