/*
 * Serializable effect model typed to track keyframe info, adding no members of its own.
 */
package com.renvozo.library.mtmediakit.ar.model

import com.renvozo.media.mtmvcore.MTITrack

import java.io.Serializable

class MTAIEnhanceModel : MTARBaseEffectModel<MTITrack.MTTrackKeyframeInfo>(), Serializable
