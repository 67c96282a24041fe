/*
 * Turns a resource holding a ByteBuffer into a BytesResource holding a byte array, sharing the
 * buffer's backing array only when it covers exactly the buffer's content and copying otherwise.
 * createScheduler wraps a one-thread scheduled pool that uses L0_2 as its thread factory.
 */
package app.buffer

import bytes.BytesResource
import com.bumptech.glide.load.engine.Resource
import holder.BufferHolder
import java.nio.Buffer
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.L0_2
import kotlinx.coroutines.h0_2
import options.LoadOptions
import util.ByteBufferUtils

class ByteBufferDecoder : ResourceDecoder {

    companion object {
        @JvmStatic
        fun createScheduler(): h0_2 {
            AtomicInteger()
            val service = Executors.newScheduledThreadPool(1, L0_2())
            return h0_2(service)
        }
    }

    override fun decode(source: Resource<*>, options: LoadOptions): Resource<*> {
        // Reads through a read-only view, so the source buffer's position and limit are not
        // changed.
        val buffer = (source.get() as BufferHolder).state.loader.decoder.data.asReadOnlyBuffer()
        ByteBufferUtils.bufferRef
        val safeArray: ByteBufferUtils.SafeArray?
        if (!buffer.isReadOnly && buffer.hasArray()) {
            val array = buffer.array()
            val arrayOffset = buffer.arrayOffset()
            val limit = buffer.limit()
            safeArray = ByteBufferUtils.SafeArray(array, arrayOffset, limit)
        } else {
            safeArray = null
        }
        // the backing array is used directly only when it covers exactly the buffer's content
        val bytes: ByteArray
        // For example, offset 0, limit 100 and a 100-byte array share the array; a 128-byte array
        // is copied instead.
        if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.size) {
            bytes = buffer.array()
        } else {
            // The copy reads limit bytes from index 0, whatever position the source had; the
            // Buffer cast keeps position() callable across JDK versions.
            val readOnly = buffer.asReadOnlyBuffer()
            bytes = ByteArray(readOnly.limit())
            (readOnly as Buffer).position(0)
            readOnly.get(bytes)
        }
        return BytesResource(bytes)
    }
}
