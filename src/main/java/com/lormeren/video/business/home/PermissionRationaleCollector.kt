/*
 * Collects home UI states and asks the state holder to show the permission rationale dialog for
 * every state that has the bootstrap flag set.
 */
package com.lormeren.video.business.home

import kotlinx.coroutines.flow.FlowCollector

class PermissionRationaleCollector(
    private val screen: HomeScreen,
) : FlowCollector<HomeScreenUiState> {

    override suspend fun emit(value: HomeScreenUiState) {
        if (!value.shouldShowPermissionRationalesDialogOnBootstrap) {
            return
        }
        screen.homeScreenStateHolder.showPermissionRationalesDialog()
    }
}
