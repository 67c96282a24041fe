package scope

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/** The scope of a state holder's work: its viewModelScope, cancelled when the holder is cleared. */
fun stateHolderScope(holder: ViewModel): CoroutineScope = holder.viewModelScope
