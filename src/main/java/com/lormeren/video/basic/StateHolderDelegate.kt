package com.lormeren.video.basic

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The screens' state holder delegate: T is resolved through Koin on first access, in the
 * ViewModelStore of the owner that ownerProducer returns (the screen itself unless a caller shares
 * another owner's).
 */
inline fun <reified T : ViewModel> Fragment.stateHolder(
    qualifier: Qualifier? = null,
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: ParametersDefinition? = null,
): Lazy<T> = viewModel(qualifier, ownerProducer, extrasProducer, parameters)
