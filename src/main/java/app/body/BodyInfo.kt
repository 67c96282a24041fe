/*
 * Immutable value pairing a BodyParts result with an integer judgeId.
 */
package app.body

import com.lormeren.video.mediakit.listener.BodyParts

data class BodyInfo(val body: BodyParts, val judgeId: Int)
