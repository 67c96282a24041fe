package di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/** The scope a state holder hands to the repositories it looks up: its own view-model scope. */
fun ViewModel.repositoryScope(): CoroutineScope = viewModelScope
