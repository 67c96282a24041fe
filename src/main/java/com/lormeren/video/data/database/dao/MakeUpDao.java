package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.MakeUpEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Access for MakeUpEntity rows. loadAllFlow returns a Flow from kotlinx.coroutines.flow, not a
 * List.
 */
public interface MakeUpDao {
    void insert(MakeUpEntity entity);

    void insertAll(List<MakeUpEntity> entityList);

    void upsertAll(List<MakeUpEntity> entityList);

    void deleteAll(List<MakeUpEntity> entityList);

    Flow<List<MakeUpEntity>> loadAllFlow();
}
