package app.verification

/** Tells whether the bytes of an APK signing certificate belong to a known signature. */
interface DigestVerifier {
    fun isKnownSignature(certificates: ByteArray): Boolean
}
