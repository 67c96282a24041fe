/*
 * Signs a request by passing the URL path and the parameter values to SigEntity, then writes sig,
 * sigVersion and sigTime back into the caller's map; only values present at call time are signed.
 */
package com.lormeren.video.data.datasource.api.material

import android.content.Context
import android.net.Uri
import com.renvozo.secret.SigEntity

/**
 * 请求参数签名：计算后写入 sig、sigVersion、sigTime
 */
object RequestSigner {

    private const val SIG_APP_ID = "YOUR_SIG_APP_ID"

    fun addSignature(
        applicationContext: Context,
        baseUrlNoTrailingSlash: String,
        pathStartingWithSlash: String,
        params: LinkedHashMap<String, String?>,
        uid: String?
    ) {
        require(pathStartingWithSlash.startsWith("/")) { "path must start with /" }
        val url = baseUrlNoTrailingSlash + pathStartingWithSlash

        // An empty uid is treated like null and left out.
        val uidStr = uid?.takeIf { it.isNotEmpty() }
        val extra = buildList<String> {
            if (uidStr != null) add(uidStr)
        }
        val extraArray = extra.toTypedArray()

        // Values are signed in map insertion order, so reordering params changes the signature. A
        // null value is signed as empty text.
        val values = params.values.map { it.orEmpty() }.toTypedArray()
        // The uid, when present, is signed ahead of all parameter values.
        val allValues = arrayOf<String>(*extraArray, *values)

        val path = Uri.parse(url).path.orEmpty().removePrefix("/")

        val sigEntity = SigEntity.generatorSig(
            path,
            allValues,
            SIG_APP_ID,
            applicationContext.applicationContext
        )
        // These three fields are added after signing, so they are not part of the signed values.
        params["sig"] = sigEntity.sig
        params["sigVersion"] = sigEntity.sigVersion
        params["sigTime"] = sigEntity.sigTime
    }
}
