/*
 * Describes one permission to request: its system name, the text shown while asking, and whether a
 * denial stops later requests. Equality depends on the name alone.
 */
package com.renvozo.webview.fragment

data class WebViewPermissionBean @JvmOverloads constructor(
    /**
     * 权限名称
     */
    val permission: String,
    /**
     * 权限名
     */
    val title: String,
    /**
     * 权限描述
     */
    val desc: String,

    /**
     * 当权限被拒绝时，是否中止后续权限的请求
     */
    val aborted: Boolean = false
) {

    // 仅以权限名称判断相等
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WebViewPermissionBean) {
            return false
        }
        return permission == other.permission
    }

    override fun hashCode(): Int {
        // Hashes the name only, matching equals, so hash sets and maps treat beans with the same
        // permission as the same key.
        return permission.hashCode()
    }
}
