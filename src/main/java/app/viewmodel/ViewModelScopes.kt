/*
 * Exposes AndroidX viewModelScope on KoinViewModel; it is cancelled when the ViewModel is cleared.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.viewModelScope as lifecycleViewModelScope

val KoinViewModel.viewModelScope: kotlinx.coroutines.CoroutineScope
    get() = lifecycleViewModelScope
