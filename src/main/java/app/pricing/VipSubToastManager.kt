/*
 * Keeps at most one VipSubToastDialog on screen across activities. The object holds the shown
 * dialog and a weak reference to its host activity, as plain fields shared by every caller. Every
 * show path ends in showToast, which first runs dismissAll to close the remembered dialog and any
 * toast- or loading-tagged fragment on the new and previous activity. It then records the new
 * dialog and shows it under the toast tag.
 */
package app.pricing

import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import com.renvozo.library.mtsubxml.ui.VipSubToastDialog
import java.lang.ref.WeakReference
import java.util.LinkedHashSet

object VipSubToastManager {

    /**
     * dismissAll clears this before any new dialog is stored.
     */
    private var toastDialog: VipSubToastDialog? = null
    /**
     * The reference is weak so the manager does not keep an activity alive, and get() may return
     * null once it is collected.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    /**
     * 使用 FragmentActivity 作为 DialogFragment 的宿主。显示前先调用 [dismissAll]，收起当前 Activity 与上一次 Activity 上的浮窗，
     * 确保同时最多存在一个浮窗。
     */
    fun showToast(toast: VipSubToastDialog, activity: FragmentActivity) {
        // This must run before the fields are set, because dismissAll nulls both fields and would
        // otherwise drop the new dialog.
        dismissAll(activity)
        toastDialog = toast
        activityRef = WeakReference(activity)
        toast.show(activity.supportFragmentManager, "VipSubToastDialog")
    }

    /**
     * 收起/取消当前浮窗（不区分 Toast 与 Loading）。先收起引用中的浮窗，再收起传入的 [activity] 与引用中的上一 Activity 上
     * 已存在的浮窗，最后清空引用，保证同时最多一个浮窗。
     *
     * @param activity 即将展示新浮窗的 Activity，用于保证该 Activity 上无残留浮窗；可为 null 仅收起引用与 Fragment 中的浮窗
     */
    fun dismissAll(activity: FragmentActivity?) {
        // A set is used so that an activity that is both passed in and remembered is cleared once,
        // and capacity 2 fits the new and previous activity.
        val activitiesToClear = LinkedHashSet<FragmentActivity>(2)
        // 包含本次展示浮窗的 Activity 与弱引用中的上一 Activity，统一收起其上的 Toast/Loading，避免多个浮窗同时存在
        activity?.let { activitiesToClear.add(it) }
        activityRef?.get()?.let { activitiesToClear.add(it) }
        val dialog = toastDialog
        // The field is cleared before dismissing, so a dismiss that throws still leaves no stale
        // reference.
        toastDialog = null
        if (dialog != null) {
            try {
                // dismissAllowingStateLoss is allowed after state is saved; if it throws, plain
                // dismiss is tried and its failure is ignored.
                dialog.dismissAllowingStateLoss()
            } catch (e: Throwable) {
                try {
                    dialog.dismiss()
                } catch (ignored: Throwable) {
                }
            }
        }
        // 收起所有记录到的 Activity 上的 Toast / Loading fragment
        for (acti in activitiesToClear) {
            (acti.supportFragmentManager.findFragmentByTag("VipSubToastDialog") as? VipSubToastDialog)?.let {
                try {
                    it.dismissAllowingStateLoss()
                } catch (e: Throwable) {
                    try {
                        it.dismiss()
                    } catch (ignored: Throwable) {
                    }
                }
            }
            (acti.supportFragmentManager.findFragmentByTag("VipSubLoadingDialog") as? VipSubToastDialog)?.let {
                // The loading tag is checked too, although dialogs shown by this object all use
                // the toast tag, loading ones included.
                try {
                    it.dismissAllowingStateLoss()
                } catch (e: Throwable) {
                    try {
                        it.dismiss()
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
        // The reference is cleared and then nulled, so the next show starts with no remembered
        // activity.
        activityRef?.clear()
        activityRef = null
    }

    /**
     * 显示操作结果 Toast 浮窗。必须传入当前前台 Activity，使浮窗与 Activity 同生命周期。重复调用会先 [dismissAll]。
     *
     * @param type 浮窗类型
     * @param messageResId 浮窗文案（string 资源 ID）
     * @param activity 当前前台 Activity，用于 show 时传入 supportFragmentManager
     */
    fun showToastByResId(
        type: Int,
        messageResId: Int,
        activity: FragmentActivity
    ) {
        // The message is resolved through the application context, not the given activity.
        val message =
            AppContextHolder.context?.getResources()?.getString(messageResId).toString()
        showToast(VipSubToastDialog(type, message), activity)
    }

    /**
     * This does the same as showToastByResId, but with the message already resolved.
     */
    fun showToastByMessage(
        type: Int,
        message: String,
        activity: FragmentActivity
    ) {
        showToast(VipSubToastDialog(type, message), activity)
    }

    fun showLoadingByResId(
        type: Int,
        messageResId: Int,
        activity: FragmentActivity
    ) {
        val message =
            AppContextHolder.context?.getResources()?.getString(messageResId).toString()
        // The dialog is built exactly as in showToastByResId, so it is shown and tracked under the
        // toast tag.
        showToast(VipSubToastDialog(type, message), activity)
    }
}
