package com.renvozo.library.mtaigc.http

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renvozo.library.mtaigc.aigc.AigcResultMediaProfile

/**
 * The Gson instances of the task api: [gson] reads responses (media profiles through
 * MediaProfilesDeserializer), [plainGson] has no adapters, for the deserializer itself.
 */
internal object GsonManager {
    val plainGson: Lazy<Gson?> = lazy { Gson() }

    val gson: Lazy<Gson?> = lazy {
        GsonBuilder()
            .registerTypeAdapter(AigcResultMediaProfile::class.java, MediaProfilesDeserializer())
            .create()
    }
}
