/*
 * Fixed list of the two project tabs, CURRENT first and PORTFOLIO second, built once when the
 * class loads.
 */
package com.lormeren.video.business.home;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HomeProjectTabs {
   public static final List<ProjectTabType> projectTabs = CollectionsKt.listOf(new ProjectTabType[]{ProjectTabType.CURRENT, ProjectTabType.PORTFOLIO});
}
