package com.lormeren.video.data.database.dao;

import com.lormeren.video.data.database.entity.MakeUpEntity;

import java.util.List;

import kotlinx.coroutines.flow.o0_2;

/**
 * Access for MakeUpEntity rows. loadAllFlow returns an o0_2 from kotlinx.coroutines.flow, not a
 * List.
 */
public interface MakeUpDao {
    void insert(MakeUpEntity entity);

    void insertAll(List<MakeUpEntity> entityList);

    void upsertAll(List<MakeUpEntity> entityList);

    void deleteAll(List<MakeUpEntity> entityList);

    o0_2 loadAllFlow();
}
