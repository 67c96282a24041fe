package com.google.firebase.crashlytics.internal.common

import android.content.ComponentCallbacks
import koincontext.KoinContextHolder
import org.koin.core.scope.Scope
import tasks.ComponentResolver
import tasks.ResolveContext

class g_2 : ComponentResolver {

    /**
     * Always returns null; only the static b lookup has behaviour.
     */
    override fun resolve(context: ResolveContext): Any? = null

    /**
     * The fallback throws IllegalStateException when KoinContextHolder.koin is null.
     */
    companion object {
        // 按回调对象的类型取得 Koin 作用域，都不匹配时使用全局 Koin 的根作用域
        @JvmStatic
        fun b(target: ComponentCallbacks): Scope = when (target) {
            is org.koin.android.scope.a_2 -> target.b()
            is org.koin.core.component.b_2 -> target.b()
            is org.koin.core.component.a_2 -> target.getKoin().a.d
            else -> (KoinContextHolder.koin
                ?: error("KoinApplication has not been started")).a.d
        }
    }
}
