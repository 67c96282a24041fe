/*
 * Starts enhancement for the captured page, handing the enhance state holder the edit studio state
 * holder from the page's lazy; the page's lazy creates it on first access.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RalmeVelEnhanceAction implements Function0 {
    public final RalmeVelEnhancePage page;

    public RalmeVelEnhanceAction(RalmeVelEnhancePage page) {
        this.page = page;
    }

    @Override
    public final Object invoke() {
        RalmeVelEnhancePage.getEnhanceStateHolder(this.page).enhance((RalmeVelEditStudioStateHolder)this.page.editStudioStateHolderLazy.getValue());
        return Unit.INSTANCE;
    }
}
