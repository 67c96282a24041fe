/*
 * Fetches the registered ConfigModule by its class; the cast fails when none is registered.
 */
package app.config

import appcontext.AppContextHolder

fun getConfigModule(): ConfigModule {
    return AppContextHolder.modules()[ConfigModule::class.java] as ConfigModule
}
