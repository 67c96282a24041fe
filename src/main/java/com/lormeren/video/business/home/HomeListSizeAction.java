/*
 * Returns the current size of HomeProjectTabs.projectTabs as a boxed Integer, read afresh on each
 * call.
 */
package com.lormeren.video.business.home;

import kotlin.jvm.functions.Function0;

public final class HomeListSizeAction implements Function0 {
    @Override
    public final Object invoke() {
        return HomeProjectTabs.projectTabs.size();
    }
}
