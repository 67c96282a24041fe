/*
 * BaseEntityDao specialised to StickerPackTagEntity rows, declaring nothing further.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.StickerPackTagEntity;

public abstract class StickerPackTagDao extends BaseEntityDao<StickerPackTagEntity> {
}
