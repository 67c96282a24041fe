/*
 * Holds the Start channel event and a hash over a serial descriptor's name, its type parameters,
 * and each element's serial name and kind.
 */
package com.lormeren.video.cloud

import kotlinx.serialization.descriptors.SerialDescriptor

// Sent to the channel when a processing request begins
class Start

/**
 * Parts are combined by repeated multiply-by-31 in wrapping Int arithmetic; a descriptor with no
 * elements gets 1 from each fold, so only its name and type parameters vary the result.
 */
fun SerialDescriptor.descriptorHash(
    typeParams: Array<SerialDescriptor>
): Int {
    var result = serialName.hashCode()
    result = 31 * result + typeParams.contentHashCode()
    result = 31 * result + (0 until elementsCount).fold(1) { acc, i -> acc * 31 + getElementDescriptor(i).serialName.hashCode() }
    result = 31 * result + (0 until elementsCount).fold(1) { acc, i -> acc * 31 + getElementDescriptor(i).kind.hashCode() }
    return result
}
