package com.lormeren.video.project.ralmevel;

import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity;

import kotlin.jvm.functions.Function1;

/**
 * Function1 adapter to projectIdOf. The argument must be a RalmeVelProjectEntity or the cast
 * throws.
 */
public final class RalmeVelEntityMapperD implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return OnLoadInitialDataKt.projectIdOf((RalmeVelProjectEntity) obj);
    }
}
