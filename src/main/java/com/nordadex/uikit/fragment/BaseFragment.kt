/*
 * Base fragment that sends its hidden, resume, pause and user-visible-hint events to its own
 * visibility detector, and reports visibility combined with a BaseFragment parent's detector. It
 * also keeps the first Activity it is attached to, so subclasses can get it back as a
 * FragmentActivity.
 */
package com.nordadex.uikit.fragment

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

open class BaseFragment : Fragment(), OnSupportVisibleIntegration {

    private val visibleDetector = FragmentSupportVisibleDetector(this)

    /**
     * Visible only when this detector says so and, if the parent is a BaseFragment, the parent's
     * own detector does too. The parent's detector is read directly, so only one level of nesting
     * is checked.
     */
    override fun isSupportVisible(): Boolean {
        val parentFragment = parentFragment
        if (parentFragment != null && parentFragment is BaseFragment) {
            return parentFragment.visibleDetector.isSupportVisible() &&
                visibleDetector.isSupportVisible()
        }
        return visibleDetector.isSupportVisible()
    }

    /**
     * Empty hooks for subclasses to override.
     */
    override fun onSupportVisible() {
    }

    override fun onSupportInvisible() {
    }

    override fun getFragmentSupportVisibleHelper(): FragmentSupportVisibleDetector {
        return visibleDetector
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        onAttachToContext(activity)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachToContext(context)
    }

    /**
     * Both onAttach overloads end here. Only the first Activity is stored: later attaches and
     * contexts that are not Activities are ignored, and mActivity is never reset here.
     */
    fun onAttachToContext(context: Context?) {
        if (mActivity == null && context != null && context is Activity) {
            this.mActivity = context
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        visibleDetector.onHiddenChange()
    }

    override fun onResume() {
        super.onResume()
        visibleDetector.onResume()
    }

    override fun onPause() {
        super.onPause()
        visibleDetector.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleDetector.setUserVisibleHint()
    }

    var mActivity: Activity? = null

    /**
     * The unchecked cast throws if this is called before attach or if the activity is not a
     * FragmentActivity.
     */
    fun getOwnerActivity() = mActivity as FragmentActivity
}
