/*
 * ViewModel base that also implements KoinComponent for dependency lookup.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent

abstract class KoinViewModel : ViewModel(), KoinComponent
