/*
 * Reports whether any of the given package names is installed. Each name is probed through
 * DelegatingFunction's id 0 branch, and the check stops at the first package found.
 */
package app.account

import android.content.Context
import android.content.pm.PackageManager

object PackageChecker {
    val ALIPAY_PACKAGES = listOf<String>("com.eg.android.AlipayGphone", "hk.alipay.wallet")
    val WECHAT_PACKAGES = listOf<String>("com.tencent.mm")

    fun isAnyPackageInstalled(context: Context, names: Iterable<String>): Boolean {
        val pm: PackageManager? = context.packageManager
        if (pm != null) {
            val packageExists = DelegatingFunction(pm, 0)
            return names.any { packageExists(it) as Boolean }
        }
        return false
    }
}
