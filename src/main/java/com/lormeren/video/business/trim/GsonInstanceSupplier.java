/*
 * Kotlin no-argument callback that returns either Unit or the Gson instance from
 * GsonUtils.getSharedGson, chosen by resultKind.
 */
package com.lormeren.video.business.trim;

import com.lormeren.video.utils.GsonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** 按类型返回 Unit 或 GsonUtils 提供的共享 Gson 实例。 */
public final class GsonInstanceSupplier implements Function0 {
    public final int resultKind;

    public GsonInstanceSupplier(int resultKind) {
        this.resultKind = resultKind;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // Only kind 0 yields Unit; any other value calls GsonUtils on each invoke and returns
        // whatever it gives.
        switch (resultKind) {
            case 0:
                return Unit.INSTANCE;
            default:
                return GsonUtils.getSharedGson();
        }
    }
}
