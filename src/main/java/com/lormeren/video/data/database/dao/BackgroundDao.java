/*
 * BaseEntityDao bound to BackgroundEntity; adds no members of its own.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.BackgroundEntity;

public abstract class BackgroundDao extends BaseEntityDao<BackgroundEntity> {
}
