/*
 * BaseEntityDao specialised to TextTemplateTagEntity rows, declaring nothing further.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.TextTemplateTagEntity;

public abstract class TextTemplateTagDao extends BaseEntityDao<TextTemplateTagEntity> {
}
