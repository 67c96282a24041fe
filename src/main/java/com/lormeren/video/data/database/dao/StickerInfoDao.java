/*
 * BaseEntityDao for the nested StickerPackTagEntity.StickerInfoEntity type; no added members.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.StickerPackTagEntity;

public abstract class StickerInfoDao extends BaseEntityDao<StickerPackTagEntity.StickerInfoEntity> {
}
