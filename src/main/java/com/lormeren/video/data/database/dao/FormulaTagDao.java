/*
 * BaseEntityDao specialised to FormulaTagEntity rows, declaring nothing further.
 */
package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.formula.FormulaTagEntity;

public abstract class FormulaTagDao extends BaseEntityDao<FormulaTagEntity> {
}
