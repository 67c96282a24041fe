/*
 * BaseEntityDao specialised to MusicTagEntity rows, declaring nothing further.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.MusicTagEntity;

public abstract class MusicTagDao extends BaseEntityDao<MusicTagEntity> {
}
