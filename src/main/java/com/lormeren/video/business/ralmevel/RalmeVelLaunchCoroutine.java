/*
 * Starts the page's enhancement coroutine on demand and passes the autoEnhance flag into the
 * launched block. Each invoke launches a separate block, so repeated calls can run at the same
 * time.
 */
package com.lormeren.video.business.ralmevel;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RalmeVelLaunchCoroutine implements Function0 {
    public final RalmeVelEnhancePage page;
    /**
     * This flag is fixed per instance and is passed unchanged to every launched block.
     */
    public final boolean autoEnhance;

    public RalmeVelLaunchCoroutine(RalmeVelEnhancePage page, boolean autoEnhance) {
        this.page = page;
        this.autoEnhance = autoEnhance;
    }

    /**
     * Each call hands g_2.c a new RalmeVelEnhancePage$onCreateView$1$5$1$1 block carrying
     * autoEnhance, scoped to the page's lifecycle scope.
     */
    @Override
    public final Object invoke() {
        RalmeVelEnhancePage page = this.page;
        // EmptyCoroutineContext keeps the lifecycle scope's own dispatcher and DEFAULT schedules
        // the block at once; the scope cancels the block when the page's lifecycle is destroyed.
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(page), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new RalmeVelEnhancePage$onCreateView$1$5$1$1(page, this.autoEnhance, null));
        return Unit.INSTANCE;
    }
}
