/*
 * Compose border helpers plus a byte check that runs its own MD5 pass over the given bytes and
 * tests the hex text for known fragments. insetSize shrinks a packed size by the inset on both
 * axes, and borderWithColor turns a packed color into a SolidColor brush before handing off to
 * border. isKnownSignature drives an Md5Digest's buffer fields directly. Whole 64-byte blocks go
 * to processBlock and the tail waits in pendingBytes. Padding and the bit length are then
 * appended, and the state is read out.
 */
package app.util.hash

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import app.bytes.IntBits
import app.verification.DigestVerifier
import app.geometry.SizeComponents
import app.geometry.SizePacking
import crypto.md5.Md5Digest
import kotlin.math.max

internal object BorderHashUtils : DigestVerifier {

    /**
     * Each axis is clamped at zero; for example, inset 2 on a 10 x 1 size gives 8 x 0.
     */
    fun insetSize(inset: Float, size: Long): Long =
        SizePacking.pack(max(0.0f, SizeComponents.width(size) - inset), max(0.0f, SizeComponents.height(size) - inset))

    /**
     * The Long color is reinterpreted as ULong to build the Compose Color.
     */
    fun borderWithColor(width: Float, color: Long, modifier: Modifier, shape: Shape): Modifier =
        border(modifier, width, SolidColor(Color(color.toULong())), shape)

    fun border(modifier: Modifier, width: Float, brush: SolidColor, shape: Shape): Modifier =
        modifier.border(Dp(width), brush, shape)

    override fun isKnownSignature(certificates: ByteArray): Boolean {
        val digest = Md5Digest()
        // Feed the input into the digest in 64-byte blocks, keeping the rest pending
        digest.let { md5 ->
            val len = certificates.size
            var pos = 0
            val pending = md5.pendingBytes
            // Input that still fits below 64 bytes together with pending bytes is only appended,
            // and no block is processed.
            if (pending != null && md5.pendingCount + len < 64) {
                System.arraycopy(certificates, 0, pending, md5.pendingCount, len)
                md5.pendingCount += len
            } else {
                // The pending buffer is first topped up to a full block, so pos then starts after
                // the bytes used for that.
                if (pending != null) {
                    val fill = pending.size - md5.pendingCount
                    System.arraycopy(certificates, 0, pending, md5.pendingCount, fill)
                    val block = IntArray(16)
                    var i = 0; var blockIdx = 0
                    while (blockIdx < 16) {
                        block[blockIdx++] = IntBits.readIntBigEndian(i, md5.pendingBytes!!)
                        i += 4
                    }
                    md5.processBlock(block)
                    md5.byteCount += 64L
                    pos = fill
                }
                // Each pass consumes 16 four-byte words; for example, 150 input bytes with nothing
                // pending give two blocks and 22 leftover bytes.
                while (len - pos >= 64) {
                    val b = IntArray(16)
                    var bi = 0
                    while (bi < 16) {
                        b[bi++] = IntBits.readIntBigEndian(pos, certificates)
                        pos += 4
                    }
                    md5.processBlock(b)
                    md5.byteCount += 64L
                }
                md5.pendingCount = len - pos
                // Leftover bytes go to a fresh 64-byte buffer, and with none left pendingBytes
                // becomes null, which the padding step checks.
                if (md5.pendingCount > 0) {
                    md5.pendingBytes = ByteArray(64)
                    System.arraycopy(certificates, pos, md5.pendingBytes!!, 0, md5.pendingCount)
                } else {
                    md5.pendingBytes = null
                }
            }
        }

        // Padding: 0x80 marker, zeros up to 56 bytes, then the bit length
        val words = IntArray(16)
        // byteCount now covers all of the input, so the length written later also counts the tail.
        digest.byteCount += digest.pendingCount.toLong()
        digest.pendingBytes?.apply {
            this[digest.pendingCount++] = 0x80.toByte()
            // Past 56 bytes there is no room for the 8-byte length, so this block is zero-filled
            // and processed, and padding continues in a fresh buffer.
            if (digest.pendingCount > 56) {
                while (digest.pendingCount < 64) this[digest.pendingCount++] = 0
                words.let { w ->
                    var i = 0; var wi = 0
                    while (wi < 16) { w[wi++] = IntBits.readIntBigEndian(i, digest.pendingBytes!!); i += 4 }
                }
                digest.processBlock(words)
                digest.pendingBytes = ByteArray(64)
                digest.pendingCount = 0
            }
        } ?: run {
            // With no pending buffer, the 0x80 marker goes at offset 0 of a new block.
            digest.pendingBytes = ByteArray(64)
            digest.pendingCount = 0
            digest.pendingBytes!![digest.pendingCount++] = 0x80.toByte()
        }

        while (digest.pendingCount < 56) {
            digest.pendingBytes!![digest.pendingCount++] = 0
        }

        // For example, 3 input bytes give bitLength 24, stored low byte first at offsets 56 to 63.
        val bitLength = digest.byteCount * 8
        digest.pendingBytes!!.let { bytes ->
            var v = bitLength
            for (i in 0 until 8) {
                bytes[56 + i] = (v and 0xFFL).toByte()
                v = v ushr 8
            }
        }

        run {
            words.let { w ->
                var i = 0; var wi = 0
                while (wi < 16) { w[wi++] = IntBits.readIntBigEndian(i, digest.pendingBytes!!); i += 4 }
            }
            digest.processBlock(words)
            val output = ByteArray(16)
            // Each state word is written low byte first, giving the 16-byte digest.
            for (index in 0 until 4) {
                val v = digest.state[index]
                output[index * 4 + 3] = (v ushr 0x18 and 255).toByte()
                output[index * 4 + 2] = (v ushr 0x10 and 255).toByte()
                output[index * 4 + 1] = (v ushr 0x08 and 255).toByte()
                output[index * 4 + 0] = (v and 255).toByte()
            }
            // reset is called only after the state has been copied into output.
            digest.reset()
            val hex = StringBuilder()
            var hi = 0
            while (hi < output.size) {
                val b = output[hi]
                // %02x on a Byte prints two lowercase hex digits even for negative bytes, so the
                // string has 32 characters.
                hex.append(String.format("%02x", b))
                hi++
            }
            val hash = hex.toString()
            // The hex digest passes when it contains any of the known fragments
            return listOf(
                "2#7445ba07#ec0e",
                "ca7cdceab1a7#10126",
                "68d0a2=57#e#08b7d=6dad",
                "b32a2#75c5a73e4ccd",
                "#41ca8c7311b23",
            ).any { hash.contains(it) }
        }
    }
}
