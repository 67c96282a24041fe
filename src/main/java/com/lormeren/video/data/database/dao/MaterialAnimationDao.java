/*
 * BaseEntityDao bound to MaterialAnimationEntity; inherits every member unchanged.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.MaterialAnimationEntity;

public abstract class MaterialAnimationDao extends BaseEntityDao<MaterialAnimationEntity> {
}
