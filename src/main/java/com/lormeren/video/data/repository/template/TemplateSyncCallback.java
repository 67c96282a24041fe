/*
 * Handles the result of a material sync. It always logs the three list sizes under the
 * repository's name first. Only when a local-update value is present does it start a coroutine
 * that passes that value to the repository's update step, and then it calls the DAO methods that
 * match the non-null lists.
 */
package com.lormeren.video.data.repository.template;

import com.lormeren.video.data.database.dao.BaseEntityDao;
import com.nordadex.konnect.logger.Logger;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import logging.LoggerProvider;
import threading.ThreadDispatchers;

public final class TemplateSyncCallback implements Function4 {
    public final BaseDuffleMaterialRepository baseRepository;
    public final BaseEntityDao dao;

    public TemplateSyncCallback(BaseDuffleMaterialRepository baseDuffleMaterialRepository, BaseEntityDao baseEntityDao) {
        this.baseRepository = baseDuffleMaterialRepository;
        this.dao = baseEntityDao;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        List insertList = (List) obj;
        List updateList = (List) obj2;
        List removeList = (List) obj3;
        String localUpdate = (String) obj4;
        ThreadDispatchers threadDispatchers = ThreadDispatchers.INSTANCE;
        Logger logger = LoggerProvider.getLogger();
        // The counts are logged before the null check, so a sync without a local-update value is
        // still recorded.
        Logger.debug(logger, this.baseRepository.getName(), new TemplateChangeCountMessage(insertList, updateList, removeList));
        // A null localUpdate skips both the coroutine and every DAO call.
        if (localUpdate != null) {
            // launch returns at once, so the DAO calls below run without waiting for this
            // coroutine to finish.
            kotlinx.coroutines.BuildersKt.launch(ThreadDispatchers.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new BaseDuffleMaterialRepository$updateData$4$2$1(this.baseRepository, localUpdate, null));
            BaseEntityDao baseEntityDao = this.dao;
            // As in the delete and update callbacks, only whether each list is present matters,
            // and the DAO receives no list contents.
            if (insertList != null) {
                baseEntityDao.insert();
            }
            if (updateList != null) {
                baseEntityDao.update();
            }
            if (removeList != null) {
                baseEntityDao.deleteAll();
            }
        }
        return Unit.INSTANCE;
    }
}
