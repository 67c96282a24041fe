/*
 * Decides whether a signing certificate belongs to a fixed set by hashing its bytes to one 64-bit
 * value and looking that value up in VALID_SIGNATURE_DIGESTS. The hash reads 16-byte blocks as two
 * little-endian longs and folds in the leftover tail bytes. It then mixes in the length and runs a
 * final avalanche step on both lanes. Any change to the arithmetic or the constants changes every
 * digest, so all known certificates would then fail.
 */
package app.signature

import app.bytes.LittleEndianReader
import app.verification.DigestVerifier

/**
 * 签名证书校验器
 */
class CertificateVerifier : DigestVerifier {

    /**
     * 校验签名证书
     *
     * @param certificates 签名证书
     */
    override fun isKnownSignature(certificates: ByteArray): Boolean {
        // MurmurHash3 x64 128-bit over the certificate bytes; the second half is compared
        val length = certificates.size
        // Both lanes start from the same 32-bit seed, masked to an unsigned long.
        var h2 = 567234993L and 0xffffffffL
        // Clearing the low four bits rounds the length down to a multiple of 16; for example, 37
        // bytes give a blockEnd of 32 and a tail of 5.
        val blockEnd = length and 0xf.inv()
        var h1 = h2
        var offset = 0
        while (offset < blockEnd) {
            val k1 = LittleEndianReader.readLongLE(offset, certificates)
            val k2 = LittleEndianReader.readLongLE(offset + 8, certificates)
            // h2 is updated with the already-updated h1, so these two statements must stay in this
            // order.
            h1 = (java.lang.Long.rotateLeft(h1 xor java.lang.Long.rotateLeft(k1 * C1, 31) * C2, 27) + h2) *
                5L + 1390208809L
            h2 = (java.lang.Long.rotateLeft(h2 xor java.lang.Long.rotateLeft(k2 * C2, 33) * C1, 31) + h1) *
                5L + 944331445L
            offset += 16
        }

        // tail bytes that do not fill a whole block
        val tail = length and 0xf
        var k = 0L
        // Tail bytes 9 to 15 go into the second lane, with byte 8 lowest; k is then reset so that
        // the first-lane fold starts from zero.
        if (tail > 8) {
            for (j in tail - 1 downTo 9) {
                k = k or ((certificates[blockEnd + j].toLong() and 0xffL) shl ((j - 8) * 8))
            }
            h2 = h2 xor java.lang.Long.rotateLeft(
                (k or (certificates[blockEnd + 8].toLong() and 0xffL)) * C2, 33
            ) * C1
            k = 0L
        }
        if (tail > 0) {
            // With a 5-byte tail, j runs from 4 down to 1, and byte 0 is OR-ed in below as the
            // lowest byte.
            for (j in minOf(tail, 8) - 1 downTo 1) {
                k = k or ((certificates[blockEnd + j].toLong() and 0xffL) shl (j * 8))
            }
            h1 = h1 xor java.lang.Long.rotateLeft(
                (k or (certificates[blockEnd].toLong() and 0xffL)) * C1, 31
            ) * C2
        }

        val len = length.toLong()
        h2 = h2 xor len
        h1 = (h1 xor len) + h2
        h2 += h1
        var mixed1 = ((h1 ushr 33) xor h1) * FMIX_1
        mixed1 = (mixed1 xor (mixed1 ushr 33)) * FMIX_2
        mixed1 = mixed1 xor (mixed1 ushr 33)
        var mixed2 = (h2 xor (h2 ushr 33)) * FMIX_1
        mixed2 = (mixed2 xor (mixed2 ushr 33)) * FMIX_2
        mixed2 = mixed2 xor (mixed2 ushr 33)
        // Overflow wraps, so the digest is mixed1 plus twice mixed2, modulo 2^64.
        val digest = mixed1 + mixed2 + mixed2

        // An empty array also gets a digest, computed with length 0, and is looked up like any
        // other.
        return VALID_SIGNATURE_DIGESTS.any { it == digest }
    }

    companion object {
        private const val C1 = -8663945395140668459L
        private const val C2 = 5545529020109919103L
        private const val FMIX_1 = -49064778989728563L
        private const val FMIX_2 = -4265267296055464877L

        private val VALID_SIGNATURE_DIGESTS = longArrayOf(
            2552005312821224733L, 7410987211345342428L, -1907017254516811075L, 5826225212908682292L,
            -6554450354752283179L, 8881474302001351314L, 2924743860982388770L
        )
    }
}
