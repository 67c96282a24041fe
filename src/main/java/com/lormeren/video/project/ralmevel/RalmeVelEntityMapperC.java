package com.lormeren.video.project.ralmevel;

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity;

import kotlin.jvm.functions.Function1;

/**
 * Function1 adapter to isOlderThanWeek. An argument that is not a RalmeVelProjectEntity fails the cast.
 */
public final class RalmeVelEntityMapperC implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return OnLoadInitialDataKt.isOlderThanWeek((RalmeVelProjectEntity) obj);
    }
}
