package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.DufflePopEntity;

import java.util.List;

/**
 * Declares a single batch insert taking a list of DufflePopEntity rows.
 */
public interface DufflePopListDao {
    void insertAll(List<DufflePopEntity> entityList);
}
