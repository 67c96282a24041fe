/*
 * Two model identifiers, each with a fixed integer code.
 */
package com.nordadex.pixrendercore.node

enum class PEAiLabModelNameEnum(val value: Int) {
    AiLabModelName_SkySegmentation(0),

    AiLabModelName_ImageClassify(1)
}
