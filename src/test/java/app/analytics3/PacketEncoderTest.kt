package app.analytics3

import android.util.Base64
import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The APM upload packet, read back as the stat server reads it. */
@RunWith(RobolectricTestRunner::class)
class PacketEncoderTest {

    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val publicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)

    @Test
    fun aPacketCarriesTheEventEncryptedUnderAKeyOnlyTheServerCanOpen() {
        val event = "{\"event\":\"launch\"}".toByteArray()
        val common = "{\"appKey\":\"k\"}".toByteArray()
        val packet = PacketEncoder("0011223344556677", publicKey, 3.toShort(), "salt")
            .buildPacket(1234L, common, event, null)!!

        val buffer = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        buffer.position(2)
        val total = buffer.int
        val keySize = buffer.short.toInt()
        val commonLength = buffer.int
        assertEquals(packet.size, total)
        assertEquals(3, buffer.short.toInt())
        buffer.position(12 + 2 + 1 + 2 + 1 + 2 + 1)
        val iv = ByteArray(8).also { buffer.get(it) }
        assertArrayEquals(byteArrayOf(0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77), iv)
        assertEquals(1234L, buffer.long)
        val md5 = ByteArray(16).also { buffer.get(it) }
        val encryptedKey = ByteArray(keySize - buffer.position()).also { buffer.get(it) }
        val commonPart = ByteArray(commonLength).also { buffer.get(it) }
        val eventPart = ByteArray(total - keySize - commonLength).also { buffer.get(it) }

        val aesKey = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            .apply { init(Cipher.DECRYPT_MODE, keys.private) }.doFinal(encryptedKey)
        assertEquals(16, aesKey.size)
        assertArrayEquals(event, open(eventPart, aesKey))
        assertArrayEquals(common, open(commonPart, aesKey))
        val signed = ByteBuffer.allocate(8 + commonPart.size + eventPart.size + 4)
            .putLong(1234L).put(commonPart).put(eventPart).put("salt".toByteArray()).array()
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(signed), md5)
    }

    @Test
    fun anAppKeyThatIsNotEightHexBytesGivesNoPacket() {
        assertNull(PacketEncoder("00112233", publicKey, 3.toShort(), "salt").buildPacket(1L, null, ByteArray(1), null))
    }

    private fun open(part: ByteArray, key: ByteArray): ByteArray {
        val zipped = Cipher.getInstance("AES/ECB/PKCS5Padding")
            .apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES")) }.doFinal(part)
        return GZIPInputStream(ByteArrayInputStream(zipped)).readBytes()
    }
}
