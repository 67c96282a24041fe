package com.renvozo.iab.googlepay.internal.network.request.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import api.ApiCallback
import app.network.ApiRequest
import com.google.gson.reflect.TypeToken
import com.renvozo.iab.googlepay.internal.network.annotation.Submit
import com.renvozo.iab.googlepay.internal.network.response.base.BaseResponse
import com.renvozo.iab.googlepay.internal.util.GsonUtils
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.library.mtsubxml.api.ApiConstants
import network.HttpClientHolder
import okhttp3.FormBody
import okhttp3.Request
import java.util.concurrent.Executors

/**
 * A payment-server request whose form parameters are its fields marked @Submit. call() posts them
 * to the server path off the main thread and hands the answer to the request's callback on the
 * main thread.
 */
open class BaseRequest {

    /** Every @Submit field of this request (and its superclasses) by name; null values are left out. */
    open fun generateParams(context: Context): HashMap<String, String> {
        val params = HashMap<String, String>()
        var type: Class<*>? = javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (!field.isAnnotationPresent(Submit::class.java)) continue
                field.isAccessible = true
                val value = field.get(this) ?: continue
                params.putIfAbsent(field.name, value.toString())
            }
            type = type.superclass
        }
        return params
    }

    fun <T> call(request: ApiRequest, path: String, clz: Class<T>) {
        @Suppress("UNCHECKED_CAST")
        val callback = request.callback as ApiCallback<T>
        executor.execute {
            try {
                val form = FormBody.Builder()
                request.params.forEach { (key, value) -> form.add(key, value) }
                val builder = Request.Builder().url(ApiConstants.baseUrl.trimEnd('/') + "/" + path.trimStart('/')).post(form.build())
                request.headers?.forEach { (key, value) -> builder.header(key, value) }
                HttpClientHolder.client().newCall(builder.build()).execute().use { response ->
                    val body = response.body?.string()
                    if (!response.isSuccessful || body == null) {
                        throw java.io.IOException("HTTP ${response.code} for $path")
                    }
                    val type = TypeToken.getParameterized(BaseResponse::class.java, clz).type
                    val answer: BaseResponse<T> = GsonUtils.getGson().fromJson(body, type)
                    mainHandler.post { callback.onResponse(answer) }
                }
            } catch (e: Exception) {
                LogUtils.e("request $path failed: $e")
                mainHandler.post { callback.onError(e) }
            }
        }
    }

    private companion object {
        val executor = Executors.newCachedThreadPool()
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
