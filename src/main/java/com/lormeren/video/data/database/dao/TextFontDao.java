/*
 * BaseEntityDao bound to TextFontEntity; inherits every member unchanged.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.TextFontEntity;

public abstract class TextFontDao extends BaseEntityDao<TextFontEntity> {
}
