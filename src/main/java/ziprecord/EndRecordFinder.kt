package ziprecord

import apk.FileDescriptorHolder

/** Finds the end-of-central-directory record of a ZIP (APK) file. */
interface EndRecordFinder {

    fun findEndRecord(fileSize: Long, fd: FileDescriptorHolder): EndRecord?

    /**
     * The record's leading word (0x06054b50 for a real record, read with the two disk numbers), the
     * central directory's size and the central directory's start offset.
     */
    data class EndRecord(val signature: Long, val cdSize: Int, val centralDirOffset: Int)
}
