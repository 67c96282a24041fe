/*
 * Builds a CreationContext with wall-time and uptime clocks from the c_2 provider it holds; it can
 * also be built holding a String.
 */
package app.transport

import android.content.Context
import com.google.android.datatransport.runtime.backends.CreationContext
import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.datatransport.runtime.time.UptimeClock
import com.google.android.datatransport.runtime.time.WallTimeClock
import com.google.android.datatransport.runtime.dagger.internal.c_2
import kotlin.reflect.KClass

class TransportFactory : Factory<CreationContext> {
    @JvmField
    val provider: Any

    constructor(discriminator: String) {
        provider = discriminator
    }

    constructor(provider: c_2) {
        this.provider = provider
    }

    /**
     * Only an instance built with the c_2 constructor can answer here; with a String provider the
     * cast throws ClassCastException.
     */
    override fun get(): CreationContext {
        return CreationContext.create((provider as c_2).a as Context, WallTimeClock(), UptimeClock())
    }

    fun registerSerializer(kClass: KClass<*>, provider: (Any?) -> Unit) {

    }
}
