package com.lormeren.video.data.database.dao;

import java.util.List;

import kotlinx.coroutines.flow.o0_2;

/**
 * Shared base for entity DAOs. Subclasses supply insert, update, deleteAll and getAll for their
 * element type T.
 */
public abstract class BaseEntityDao<T> {
    public abstract void insert();

    public abstract void update();

    public abstract void deleteAll();

    public abstract List<T> getAll();

    public final o0_2 loadAll() {
        N0.a_2 query = new N0.a_2("select * from null");
        BaseEntityListDao$loadAll$flow$1 flow = new BaseEntityListDao$loadAll$flow$1((BaseEntityDao<Object>) this, query, null);
        return new o0_2<>(flow);
    }
}
