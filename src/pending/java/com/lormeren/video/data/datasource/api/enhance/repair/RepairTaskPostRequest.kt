package com.lormeren.video.data.datasource.api.enhance.repair

import com.google.android.gms.internal.measurement.E_2
import io.ktor.client.request.HttpRequestBuilder
import jsonbuilder.JsonBuilders
import kotlinx.serialization.json.q_2
import typeinfo.TypeInfoFactory
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Build the JSON POST body for the repair-task API.
 * app_id, uid, task_id
 */
class RepairTaskPostRequest(
    val uid: String,
    val taskId: String
) : (HttpRequestBuilder) -> Unit
{
    @OptIn(ExperimentalStdlibApi::class)
    override fun invoke(builder: HttpRequestBuilder)
    {
        E_2.d(builder, io.ktor.http.b_2.a_2.a)
        // The object is filled in the order app_id, uid, task_id and serialized once, just below.
        val jsonObject=q_2().apply {
            // app_id is the fixed number 10013, the same value the status and Firebase requests
            // send.
            JsonBuilders.putNumber(this, "app_id",10013)
            JsonBuilders.putString(this, "uid",uid)
            JsonBuilders.putString(this, "task_id",taskId)
        }
        val json = jsonObject.a().toString()
        json?.let {
            builder.body = json
            // bodyType is set together with body so that both describe the same String value.
            builder.bodyType = TypeInfoFactory.create(typeOf<String>().javaType, String::class,typeOf<String>())
        } ?: io.ktor.http.content.c_2.a.also {
            builder.body = it
            builder.bodyType = TypeInfoFactory.create(typeOf<String>().javaType, String::class,typeOf<String>())
        }
    }

}
