/*
 * BaseEntityDao bound to FrameEntity; inherits every member unchanged.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.FrameEntity;

public abstract class FrameDao extends BaseEntityDao<FrameEntity> {
}
