/*
 * Inspects a file descriptor as a signed ZIP. It reports the fstat-based stat test through block,
 * then reads the end record from a fixed buffer and locates the signing block header from the
 * central directory offset. It reads that block and passes its record to CertificateVerifier.
 * Whenever fstat succeeds, block is called twice: first with the stat verdict, then with a final
 * result. The companion holds a parallel-array lookup, a google_app_id resource lookup and a
 * Compose long-state factory.
 */
package app.archive

import android.content.Context
import android.content.res.Resources
import android.system.Os
import android.system.StructStat
import android.text.TextUtils
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import app.bytebuf.readRecord
import app.fileio.FileBufferReader
import app.signature.CertificateVerifier
import app.storage.FileStatChecker
import apk.FileDescriptorHolder
import com.google.android.gms.common.internal.Preconditions
import com.renvozo.library.mapped.verify.HeaderReader
import inspect.DescriptorVisitor
import kotlin.math.min
import ziprecord.EndRecordFinder.EndRecord

class ZipFileInspector: DescriptorVisitor {

    override fun inspectFd(
        fd: FileDescriptorHolder,
        tmdyFlags: Int,
        block: (Any?) -> Unit
    ) {
        var struct: StructStat? = null
        try {
            struct = Os.fstat(fd.fd)
        } catch (_: Exception) {
        }
        // A failed fstat reports true and ends the check, the opposite of the false that every
        // later failure reports.
        if (struct == null) {
            block(true)
            return
        }

        block(FileStatChecker.isSuspicious(stat = struct, selfUid = tmdyFlags))
        var zipInfo: EndRecord? = null

        // The buffer is read with offset -22 and length 4096; the long at 0 is tested against the
        // signature, and the ints at 12 and 16 fill the record's other two fields.
        FileBufferReader.readLittleEndianAt(fd, -22L, 4096)?.let {
            val comment = it.getLong(0)
            val start = it.getInt(12)
            val end = it.getInt(16)
            // The record is kept only if both int fields are also at least 32, so a value of 16 in
            // either one rejects it.
            val info = EndRecord(comment, start, end)
            // 0x06054b50：ZIP 中央目录结束记录签名
            if (comment == 101010256L && end >= 32L && start >= 32L) {
                zipInfo = info
            }
        }

        if (zipInfo == null) {
            block(false)
            return
        }

        // The central directory offset from the accepted record is the only input used to find the
        // signing block header.
        val v2BlockHeader = HeaderReader().locate(fd, zipInfo!!.centralDirOffset)

        if (v2BlockHeader == null) {
            block(false)
            return
        }

        val signByteBuffer =
            FileBufferReader.readLittleEndianAt(fd, v2BlockHeader.apkSigBlockOffset, v2BlockHeader.totalSize)

        if (signByteBuffer == null) {
            block(false)
            return
        }

        // Unlike ApkSignatureChecker, the record is read from the whole signing block without
        // searching for an ID-value pair.
        val signatureBytes = signByteBuffer.readRecord()

        if (signatureBytes == null) {
            block(false)
            return
        }

        val isHashMatched = CertificateVerifier().isKnownSignature(signatureBytes)

        // This second call passes whether the record matches a known signature.
        block(isHashMatched)

    }

    companion object {

        /**
         * Returns the value at the first index where keys matches step, with two nulls counting as
         * a match; only indices present in both arrays are checked, so keys of length 3 with
         * values of length 2 never reaches index 2.
         */
        fun lookupPair(
            step: String?,
            keys: Array<out String?>,
            values: Array<out String?>
        ): String? {
            val minLen = min(values.size, keys.size)
            for (i in 0 until minLen) {
                val config = keys[i]
                if (step == null && config == null || step != null && step == config) {
                    return values[i]
                }
            }
            return null
        }

        /**
         * A null or empty packageName falls back to the context's package. getIdentifier returns 0 when
         * the resource is absent, which yields null here.
         */
        fun getGoogleAppId(
            context: Context,
            packageName: String?
        ): String? {
            Preconditions.checkNotNull(context)
            return try {
                val confRes = context.resources
                val id: Int = confRes.getIdentifier(
                    "google_app_id", "string",
                    if (TextUtils.isEmpty(packageName)) context.packageName else packageName
                )
                if (id == 0) null else confRes.getString(id)
            } catch (e: Resources.NotFoundException) {
                null
            }
        }

        fun create(expectedSize: Long): MutableLongState = mutableLongStateOf(expectedSize)
    }
}
