/*
 * On each true value, starts the video studio and then resets the success flag to false; false
 * values are ignored.
 */
package com.lormeren.video.business.home

import kotlinx.coroutines.flow.FlowCollector

class FormulaLoadingCollector<T>(private val screen: HomeScreen) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            screen.startVideoStudio()
            screen.homeScreenStateHolder.isFormulaLoadingSuccess.value = false
        }
    }
}
