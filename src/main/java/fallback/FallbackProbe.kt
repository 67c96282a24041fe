package fallback

import java.io.File
import probe.ProbeStrategy

/**
 * The probe used when no other is configured: the descriptors this process has open, as listed in
 * /proc/self/fd, in ascending order.
 */
class FallbackProbe : ProbeStrategy {
    override fun forEachIndex(value: (Any?) -> Unit) {
        val names = File("/proc/self/fd").list() ?: return
        names.mapNotNull { it.toIntOrNull() }.sorted().forEach { value(it) }
    }
}
