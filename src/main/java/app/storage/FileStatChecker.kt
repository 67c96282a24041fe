/*
 * Flags a file from its stat data when every listed condition holds.
 */
package app.storage

import android.system.OsConstants
import android.system.StructStat

object FileStatChecker {
    /**
     * All conditions must hold. For example, a 5000-byte regular file owned by another uid below
     * 9999, in neither listed group, returns true.
     */
    fun isSuspicious(stat: StructStat, selfUid: Int): Boolean {
        // 排除特定用户组
        return stat.st_gid != 1015 && stat.st_gid != 1023
                // 是常规文件
                && stat.st_mode and OsConstants.S_IFMT == OsConstants.S_IFREG
                // 不是本应用创建的，且 uid 小于 9999
                && stat.st_uid != selfUid && stat.st_uid < 9999
                // 文件大小大于 4KB
                && stat.st_size > 4096
    }
}
