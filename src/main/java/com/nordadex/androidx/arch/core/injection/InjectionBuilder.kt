package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import com.nordadex.androidx.arch.core.data.repository.RepositoryFlags
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.scope.Scope

/**
 * Collects the app's injections into one Koin module; InjectionModule starts Koin with it.
 */
class InjectionBuilder {
    val module: Module = Module()
}

/** A data source: one shared instance, built from the scope on first request. */
inline fun <reified T : Any> InjectionBuilder.dataSourceOf() {
    module.single { construct(T::class.java) }
}

/**
 * A repository: one shared instance, also bound to the data phases its block asks for. remote()
 * puts it into both the required (trigger) and the initial load, local() into the initial load only.
 */
inline fun <reified T : Any> InjectionBuilder.repositoryOf(noinline block: RepositoryFlags.() -> Unit = {}) {
    val flags = RepositoryFlags().apply(block)
    module.single { construct(T::class.java) }.onOptions { KoinModuleHolder.applyRegistration(this, flags) }
}

/** A state holder: a view model, one per owner, built from the scope. */
inline fun <reified T : ViewModel> InjectionBuilder.stateHolderOf() {
    module.viewModel { construct(T::class.java) }
}

fun RepositoryFlags.remote() = markAllReady()

fun RepositoryFlags.local() = markInitialized()

/**
 * Builds clazz through its public constructor with the most parameters, each argument resolved
 * from this scope by its declared type.
 */
fun <T : Any> Scope.construct(clazz: Class<T>): T {
    val constructor = clazz.constructors
        .filter { c -> c.parameterTypes.none { it.name == "kotlin.jvm.internal.DefaultConstructorMarker" } }
        .maxByOrNull { it.parameterCount }
        ?: throw IllegalStateException("No public constructor for ${clazz.name}")
    val args = constructor.parameterTypes.map { get<Any>(it.kotlin) }.toTypedArray()
    return clazz.cast(constructor.newInstance(*args))
}
