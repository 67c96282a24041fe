/*
 * BaseEntityDao specialised to FilterTagEntity rows, declaring nothing further.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.FilterTagEntity;

public abstract class FilterTagDao extends BaseEntityDao<FilterTagEntity> {
}
