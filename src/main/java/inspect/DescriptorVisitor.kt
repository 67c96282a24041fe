package inspect

import apk.FileDescriptorHolder

/**
 * Inspects one open file descriptor and reports through block whether it passes the check.
 */
interface DescriptorVisitor {
    fun inspectFd(fd: FileDescriptorHolder, flags: Int, block: (Any?) -> Unit)
}
