package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.DufflePopEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Declares a single batch insert taking a list of DufflePopEntity rows.
 */
public interface DufflePopListDao {
    void insertAll(List<DufflePopEntity> entityList);

    /** Every duffle_popup row, emitted again whenever the table changes. */
    Flow<List<DufflePopEntity>> loadAllFlow();
}
