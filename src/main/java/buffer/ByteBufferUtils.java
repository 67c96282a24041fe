package buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Byte related utils
 */
public final class ByteBufferUtils {
    /**
     * Allocates a new direct buffer with the capacity of the given buffer and rewinds it
     */
    public static ByteBuffer allocateDirectRewound(ByteBuffer buffer) {
        // The contents of buffer are not copied; only its capacity is used.
        ByteBuffer result = ByteBuffer.allocateDirect(buffer.capacity());
        ((Buffer) result).rewind();
        return result;
    }
}
