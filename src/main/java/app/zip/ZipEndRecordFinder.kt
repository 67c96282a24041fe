/*
 * Reads a little-endian buffer through FileBufferReader and builds an EndRecord from three of its
 * fields. The record is returned only when the checks at the end pass; a missing buffer or a
 * failed check yields null.
 */
package app.zip

import ziprecord.EndRecordFinder
import app.fileio.FileBufferReader
import apk.FileDescriptorHolder

class ZipEndRecordFinder : EndRecordFinder {
    override fun findEndRecord(fileSize: Long, fd: FileDescriptorHolder): EndRecordFinder.EndRecord? {
        val buffer = FileBufferReader.readLittleEndianAt(fd, 22L, 4096)
        buffer?.let {
            val eocdOffset = it.getInt(10)
            val cdSize = it.getInt(11)
            val cdOffset = it.getLong(14)

            val endRecord = EndRecordFinder.EndRecord(cdOffset, cdSize, eocdOffset)

            // 101010256 == 0x06054b50, the ZIP end-of-central-directory signature
            return if (cdOffset == 101010256L && eocdOffset >= 32 && cdSize >= 32) endRecord else null
        }
        return null
    }
}
