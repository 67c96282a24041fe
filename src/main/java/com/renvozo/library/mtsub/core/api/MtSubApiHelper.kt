// EnumSerializer 为库内部类
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.renvozo.library.mtsub.core.api

import appcontext.AppContextHolder
import core.ConfigLock
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.EnumSerializer
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import kotlin.reflect.KClass

/**
 * Translates Play Billing response codes into the library's own error codes. For example,
 * USER_CANCELED becomes 4 and NETWORK_ERROR becomes 28.
 */
private val responseCodeToErrorCode = hashMapOf(
    BillingClient.BillingResponseCode.SERVICE_TIMEOUT to 18,
    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED to 8,
    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED to 12,
    BillingClient.BillingResponseCode.OK to 1,
    BillingClient.BillingResponseCode.USER_CANCELED to 4,
    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE to 13,
    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE to 5,
    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE to 11,
    BillingClient.BillingResponseCode.DEVELOPER_ERROR to 6,
    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED to 9,
    BillingClient.BillingResponseCode.ITEM_NOT_OWNED to 10,
    BillingClient.BillingResponseCode.NETWORK_ERROR to 28,
)

internal fun billingResponseToErrorCode(result: BillingResult?): Int {
    // A null result or null response code gives 19. A listed code gives its mapped value, and any
    // code absent from the table, such as ERROR, gives 7.
    return when (val resCode = result?.responseCode) {
        in responseCodeToErrorCode -> responseCodeToErrorCode[resCode]!!
        null -> 19
        else -> 7
    }
}

/**
 * 添加参数 purchased_product_ids
 */
internal fun MutableMap<String, in String>.putPurchasedProductIds() {
    val productIds =
        synchronized(ConfigLock) {
            AppContextHolder.skuList?.trim()?.takeIf { it.isNotEmpty() }
        }
    // With no ids nothing is put, so an existing purchased_product_ids entry stays. Otherwise put
    // overwrites it.
    productIds?.let {
        put("purchased_product_ids", it)
    }
}

/**
 * 依次尝试: 枚举、接口、Companion.serializer()、object 的 serializer()、嵌套的 $serializer、多态注解
 */
internal fun <T : Any> KClass<T>.findSerializer(vararg args: KSerializer<*>?): KSerializer<*>? {
    val clazz = this.java
    // Plain enums without @Serializable or @Polymorphic get an EnumSerializer built reflectively
    // from the canonical name and enum constants.
    if (clazz.isEnum &&
        clazz.getAnnotation(Serializable::class.java) == null &&
        clazz.getAnnotation(Polymorphic::class.java) == null
    ) {
        return EnumSerializer(clazz.canonicalName, clazz.enumConstants as Array<out Enum<*>>)
    }
    if (clazz.isInterface) {
        val annotation = clazz.getAnnotation(Serializable::class.java)
        val serializer =
            if (annotation != null && annotation.with != PolymorphicSerializer::class) null
            else PolymorphicSerializer(clazz.kotlin)
        if (serializer != null) {
            return serializer
        }
    }

    val companion = try {
        // A missing or inaccessible Companion field throws, and the catch turns that into null.
        clazz.getDeclaredField("Companion").apply { isAccessible = true }.get(null)
    } catch (e: Throwable) {
        null
    }
    var serializer: KSerializer<*>? = if (companion != null) {
        try {
            // One KSerializer parameter is used per argument, so the args count must match the
            // serializer overload's arity. A mismatch raises NoSuchMethodException, which yields
            // null.
            val paramTypes = Array<Class<*>>(args.size) { KSerializer::class.java }
            companion.javaClass.getDeclaredMethod("serializer", *paramTypes)
                .invoke(companion, *args) as? KSerializer<*>
        } catch (e: NoSuchMethodException) {
            null
        } catch (e: InvocationTargetException) {
            // The failure inside serializer() is unwrapped and rethrown with the cause's message.
            // If there is no cause, the original exception is rethrown.
            val cause = e.cause ?: throw e
            throw InvocationTargetException(cause, cause.message ?: e.message)
        }
    } else {
        null
    }

    // The object, $serializer and polymorphic fallbacks all run only when the companion path gave
    // no serializer.
    if (serializer == null) {
        // object 声明: 静态 INSTANCE 字段 + 无参 serializer()
        val instanceField = clazz.declaredFields.singleOrNull {
            it.name == "INSTANCE" && it.type == clazz && Modifier.isStatic(it.modifiers)
        }
        serializer = if (instanceField != null) {
            val instance = instanceField.get(null)
            val method = clazz.methods.singleOrNull {
                it.name == "serializer" && it.parameterTypes.isEmpty() &&
                    it.returnType == KSerializer::class.java
            }
            method?.invoke(instance) as? KSerializer<*>
        } else {
            null
        }
        if (serializer != null) {
            return serializer
        }

        serializer = try {
            // This looks up the nested class named $serializer and reads its static INSTANCE. Only
            // a missing INSTANCE field is caught.
            val serializerClass = clazz.declaredClasses.singleOrNull { it.simpleName == "\$serializer" }
            serializerClass?.getField("INSTANCE")?.get(null) as? KSerializer<*>
        } catch (e: NoSuchFieldException) {
            null
        }
        if (serializer != null) {
            return serializer
        }

        // This is the last resort: @Polymorphic, or @Serializable(with = PolymorphicSerializer),
        // gives a PolymorphicSerializer, and anything else gives null.
        val isPolymorphic = clazz.getAnnotation(Polymorphic::class.java) != null ||
            clazz.getAnnotation(Serializable::class.java)?.with == PolymorphicSerializer::class
        return if (isPolymorphic) PolymorphicSerializer(clazz.kotlin) else null
    }
    // Reached only with the serializer found through the companion.
    return serializer
}

/** The same as HashMap.putPurchasedProductIds, for callers that pass the map. */
@JvmName("putPurchasedProductIdsOf")
internal fun putPurchasedProductIds(params: MutableMap<String, in String>) = params.putPurchasedProductIds()

/** Request helpers of the subscription API, for callers that call them on an object. */
internal object MtSubApiHelper {
    // Delegates to the same extension, so the behaviour matches the top-level form.
    fun putPurchasedProductIds(params: MutableMap<String, in String>) = params.putPurchasedProductIds()
}

/** Parameters every entrance-product request carries besides its own. */
internal object CommonParams {
    /**
     * Delegates to the same extension.
     */
    fun addTo(params: MutableMap<String, in String>) = params.putPurchasedProductIds()
}
