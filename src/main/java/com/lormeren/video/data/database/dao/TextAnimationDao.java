/*
 * BaseEntityDao bound to TextAnimationEntity; inherits every member unchanged.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.TextAnimationEntity;

public abstract class TextAnimationDao extends BaseEntityDao<TextAnimationEntity> {
}
