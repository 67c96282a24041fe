package zipscan

import apk.FileDescriptorHolder
import app.fileio.FileBufferReader
import ziprecord.EndRecordFinder

/**
 * Finds the end-of-central-directory record by scanning back from the end of the file, so a
 * trailing archive comment (up to 65535 bytes) is allowed. The record must start with 0x06054b50,
 * lie on a single disk, and its comment length must reach exactly to the end of the file.
 */
class EndRecordScanner : EndRecordFinder {

    override fun findEndRecord(fileSize: Long, fd: FileDescriptorHolder): EndRecordFinder.EndRecord? {
        if (fileSize < RECORD_SIZE) return null
        val window = minOf(fileSize, (RECORD_SIZE + MAX_COMMENT).toLong()).toInt()
        val start = fileSize - window
        val buffer = FileBufferReader.readLittleEndianAt(fd, start, window) ?: return null
        var pos = window - RECORD_SIZE
        while (pos >= 0) {
            if (buffer.getInt(pos) == SIGNATURE) {
                val commentLength = buffer.getShort(pos + 20).toInt() and 0xffff
                if (pos + RECORD_SIZE + commentLength == window) {
                    val lead = buffer.getLong(pos)
                    val cdSize = buffer.getInt(pos + 12)
                    val cdOffset = buffer.getInt(pos + 16)
                    return if (lead == SIGNATURE.toLong() && cdSize >= 0 && cdOffset >= 0) {
                        EndRecordFinder.EndRecord(lead, cdSize, cdOffset)
                    } else {
                        null
                    }
                }
            }
            pos--
        }
        return null
    }

    private companion object {
        const val SIGNATURE = 0x06054b50
        const val RECORD_SIZE = 22
        const val MAX_COMMENT = 0xffff
    }
}
