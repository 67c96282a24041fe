/*
 * Holds one formula's framing, pages and transitions, and turns them into editor clips or an
 * independent copy. buildMediaClips wraps the clip already prepared on the first page and caches
 * the result in the clips field. deepCopy rebuilds each nested list so edits to the copy's pages
 * do not change the source's lists. Effect handles on most copied elements are cleared, and only
 * the source's effect id is kept in lastEffectId.
 */
package com.lormeren.video.data.database.entity.formula

import com.renvozo.library.mtmediakit.model.clip.MTMediaClip

data class FormulaDetailBean(
    val assetId: String?,
    val framing: Framing?,
    var id: String?,
    val index: Int = 0,
    val music_use_all_page: Boolean,
    val name: String?,
    val pages: List<Page>?,
    val transitions: List<Transition>?,
    val version: String?,
    var groupId: String?
) {

    @Transient
    var clips: List<MTMediaClip>? = null

    fun buildMediaClips(): List<MTMediaClip> {
        // An empty pages list makes first() throw NoSuchElementException, while null pages or a
        // null first-page clip fall through to the IllegalStateException below.
        pages?.first()?.clip?.let {
            // The result always holds exactly one clip, from the first page; clips on later pages
            // are not used here.
            return arrayListOf(MTMediaClip(it)).also {
                clips = it
            }
        }
        throw IllegalStateException("page clip is null, you should call Page.buildClip() first")
    }

    fun deepCopy(): FormulaDetailBean {
        return copy(
            framing = framing?.copy(),
            pages = pages?.mapTo(ArrayList()) { page ->
                page.copy(
                    background = page.background?.copy(blur = page.background!!.blur?.copy())?.also {
                        // The copied background holds no live effect, only the source's effect id.
                        it.effect = null
                        it.lastEffectId = page.background?.effectID
                    },
                    customStickers = page.customStickers?.map { customSticker ->
                        customSticker.copy().also {
                            it.effect = null
                            it.lastEffectId = customSticker.effectID
                        }
                    }?.toMutableList(),
                    giphys = page.giphys?.map { it.copy() }?.toMutableList(),
                    graphics = page.graphics?.map { it.copy() }?.toMutableList(),
                    logos = page.logos?.map { it.copy() }?.toMutableList(),
                    music = page.music?.copy(),
                    placement = page.placement?.map { placement ->
                        placement.copy(
                            featureTemplateMedia = placement.featureTemplateMedia?.copy(),
                            medias = placement.medias.mapTo(ArrayList()) {
                                // copy() carries only constructor properties, so these body fields
                                // are reassigned and still point to the same objects as the
                                // source.
                                it.copy().also { m ->
                                    m.media = it.media
                                    m.mediaPropertyInfo = it.mediaPropertyInfo
                                    m.speedMediaClip = it.speedMediaClip
                                    m.galvoLor = it.galvoLor
                                }
                            }.toMutableList()
                        ).also {
                            // Unlike the other elements, a placement keeps the source's live
                            // effect reference.
                            it.effect = placement.effect
                            it.lastEffectId = placement.effectID
                        }
                    }?.toMutableList(),
                    stickers = page.stickers?.map { sticker ->
                        sticker.copy().also {
                            it.effect = null
                            it.lastEffectId = sticker.effectID
                            it.stickerInfoEntity = sticker.stickerInfoEntity
                        }
                    }?.toMutableList(),
                    texts = page.texts?.map { text ->
                        text.copy(
                            textLayers = text.textLayers?.map { layer ->
                                layer.copy().also {
                                    it.fontEntity = layer.fontEntity
                                }
                            }?.toMutableList()
                        ).also {
                            it.effect = null
                            it.lastEffectId = text.effectID
                        }
                    }?.toMutableList(),
                ).apply {
                    // The copy shares the source's clip, so buildMediaClips on either wraps the
                    // same object.
                    clip = page.clip
                    frameType = page.frameType
                }
            },
            transitions = transitions?.mapTo(ArrayList()) { it.copy() }
        )
    }

    fun getFrameType(): FrameType {
        // With no framing, 9:16 is the default.
        return framing?.getFrameType() ?: FrameType.F_9V16
    }
}
