/*
 * Gives Gson the full generic type of a sticker pack tag list.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.StickerPackTagEntity
import com.google.gson.reflect.TypeToken

class StickerPackTagListType : TypeToken<List<StickerPackTagEntity>>()
