/*
 * These are two checks on whether a Fragment's host Activity can still be used. getActiveActivity
 * returns the host only while the fragment is neither removing nor detached and the host is
 * neither destroyed nor finishing. isFragmentAlive applies the same tests and adds an isAdded
 * check that getActiveActivity does not make.
 */
package app.pricing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun Fragment.getActiveActivity(): FragmentActivity? {
    return if (isRemoving || isDetached) {
        null // Fragment正在被移除或已分离
    } else {
        // 检查宿主 Activity 是否存在且仍然存活
        val hostActivity = activity
        if (hostActivity != null && !hostActivity.isDestroyed && !hostActivity.isFinishing) {
            return activity
        }else{
            return null
        }
    }
}

/**
 * 检查Fragment是否仍然有效
 * @return true 如果Fragment有效，false 无效
 */
fun Fragment.isFragmentAlive(): Boolean {
    val hostActivity = activity
    return isAdded && !isRemoving && !isDetached && hostActivity != null &&
            !hostActivity.isDestroyed && !hostActivity.isFinishing
}
