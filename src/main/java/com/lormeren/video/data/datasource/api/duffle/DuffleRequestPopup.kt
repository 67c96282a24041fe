/*
 * Asks a Duffle instance for POPUP material with no extra parameters, after overwriting the appId
 * field of Platform.ANDROID by reflection. The caller's dataParse turns the returned data into a
 * success or failure result, which is wrapped in a flow that emits that one value.
 */
package com.lormeren.video.data.datasource.api.duffle

import com.nordadex.kmp.duffle.Duffle
import com.nordadex.kmp.duffle.MaterialType
import com.nordadex.kmp.duffle.Platform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun requestPopup(
    duffle: Lazy<Duffle>,
    dataParse: (value: String?) -> Any?
): Flow<DuffleResponseData<Any>> {
    // Reading value initialises the Duffle here, and the request below runs on the caller's
    // dispatcher, not on IO.
    val instance = duffle.value
    // 通过反射改写 Platform.ANDROID 的 appId
    val platform = Platform.ANDROID
    val declaredField = platform.javaClass.getDeclaredField("appId")
    declaredField.isAccessible = true
    declaredField.set(platform, "YOUR_DUFFLE_APP_ID")
    // The home pop-ups of the material service, asked for as this app; the answer is handled below.
    val res: Duffle.a_2 = instance.request(platform, MaterialType.POPUP, emptyMap())
    val statusCode = res.a
    val message = res.b
    val update = res.c
    val data = res.d
    val responsePopupEmitter = DuffleResponsePopupEmitter(
        if (data != null && data.isNotEmpty()) {
            val dataValue = dataParse(data)
            if (dataValue != null) {
                DuffleResponseData.Success(statusCode, message, update, dataValue)
            } else {
                DuffleResponseData.Failure(statusCode, message, update)
            }
        } else {
            DuffleResponseData.Failure(statusCode, message, update)
        }
    )
    // flowOn(IO) only affects emitting the already prepared result.
    return flow(responsePopupEmitter).flowOn(Dispatchers.IO)
}
