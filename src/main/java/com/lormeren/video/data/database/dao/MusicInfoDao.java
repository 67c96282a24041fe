/*
 * BaseEntityDao for the nested MusicTagEntity.MusicInfoEntity type; no added members.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.MusicTagEntity;

public abstract class MusicInfoDao extends BaseEntityDao<MusicTagEntity.MusicInfoEntity> {
}
