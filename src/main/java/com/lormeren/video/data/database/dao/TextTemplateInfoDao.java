/*
 * BaseEntityDao for the nested TextTemplateTagEntity.TextTemplateInfoEntity type; no added
 * members.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.TextTemplateTagEntity;

public abstract class TextTemplateInfoDao extends BaseEntityDao<TextTemplateTagEntity.TextTemplateInfoEntity> {
}
