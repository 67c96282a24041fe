/*
 * BaseEntityDao for the nested FilterTagEntity.FilterInfoEntity type; no added members.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.FilterTagEntity;

public abstract class FilterInfoDao extends BaseEntityDao<FilterTagEntity.FilterInfoEntity> {
}
