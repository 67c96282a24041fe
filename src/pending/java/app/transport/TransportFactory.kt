package app.transport

import android.content.Context
import clock.UptimeClock
import clock.WallTimeClock
import com.google.android.datatransport.runtime.dagger.internal.b_2
import com.google.android.datatransport.runtime.dagger.internal.c_2
import kotlin.reflect.KClass

class TransportFactory : b_2<TransportContext> {
    @JvmField
    val provider: Any

    constructor(discriminator: String) {
        provider = discriminator
    }

    constructor(provider: c_2) {
        this.provider = provider
    }

    /**
     * Only works after the c_2 constructor. If the provider came from the String constructor, this
     * cast throws ClassCastException.
     */
    override fun get(): TransportContext {
        return TransportContext((provider as c_2).a as Context, WallTimeClock(), UptimeClock())
    }

    fun registerSerializer(kClass: KClass<*>, provider: (Any?) -> Unit) {

    }
}
