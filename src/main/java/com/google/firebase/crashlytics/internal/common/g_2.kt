/*
 * Resolves the Koin scope for an Android component-callback object. Components that carry their
 * own scope return it directly, other Koin components return their Koin's root scope, and anything
 * else falls back to the root scope of the globally started Koin. The instance method resolve
 * ignores its argument and always returns null.
 */
package com.google.firebase.crashlytics.internal.common

import android.content.ComponentCallbacks
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

class g_2 {

    fun resolve(context: Any?): Any? = null

    /**
     * The fallback throws IllegalStateException when no global Koin has been started.
     */
    companion object {
        // 按回调对象的类型取得 Koin 作用域，都不匹配时使用全局 Koin 的根作用域
        @JvmStatic
        @OptIn(KoinInternalApi::class)
        fun b(target: ComponentCallbacks): Scope = when (target) {
            is AndroidScopeComponent -> target.scope
            is KoinScopeComponent -> target.scope
            is KoinComponent -> target.getKoin().scopeRegistry.rootScope
            else -> (GlobalContext.getOrNull()
                ?: error("KoinApplication has not been started")).scopeRegistry.rootScope
        }
    }
}
