/*
 * Maps each detail level to its wire string and serializes it as a plain string rather than by
 * enum name. The companion serializer writes rawValue and reads it back by exact match, so "1"
 * decodes to LEVEL_1.
 */
package com.nordadex.kmp.remove.bg

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Level of details
 */
enum class RemoveBgTypeLevel(internal val rawValue: String) {
    NONE("none"),
    LEVEL_1("1"),
    LEVEL_2("2"),
    LATEST("latest");

    override fun toString(): String {
        return rawValue
    }

    companion object Serializer : KSerializer<RemoveBgTypeLevel> {

        /**
         * Declared as a primitive string so formats treat the value as a scalar.
         */
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("TypeLevel", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: RemoveBgTypeLevel) {
            encoder.encodeString(value.rawValue)
        }

        /**
         * Comparison is case-sensitive, so "Latest" or "3" matches nothing and falls through to
         * the exception.
         */
        override fun deserialize(decoder: Decoder): RemoveBgTypeLevel {
            val text = decoder.decodeString()
            if (text == NONE.rawValue) return NONE
            if (text == LEVEL_1.rawValue) return LEVEL_1
            if (text == LEVEL_2.rawValue) return LEVEL_2
            if (text == LATEST.rawValue) return LATEST
            throw UnsupportedOperationException("Failed to convert raw value to TypeLevel: $text")
        }
    }
}
