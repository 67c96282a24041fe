/*
 * Makes the same presence-driven DAO calls as TemplateDeleteCallback: insert, update and deleteAll
 * each run only when the matching list is non-null, in that order, and no list contents are passed
 * to the DAO.
 */
package com.lormeren.video.data.repository.template;

import com.lormeren.video.data.database.dao.BaseEntityDao;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class TemplateUpdateCallback implements Function3 {
    public final BaseEntityDao dao;

    public TemplateUpdateCallback(BaseEntityDao baseEntityDao) {
        this.dao = baseEntityDao;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        List insertList = (List) obj;
        List updateList = (List) obj2;
        List removeList = (List) obj3;
        BaseEntityDao baseEntityDao = this.dao;
        if (insertList != null) {
            baseEntityDao.insert();
        }
        if (updateList != null) {
            baseEntityDao.update();
        }
        if (removeList != null) {
            // Even an empty remove list leads to a full deleteAll call.
            baseEntityDao.deleteAll();
        }
        return Unit.INSTANCE;
    }
}
