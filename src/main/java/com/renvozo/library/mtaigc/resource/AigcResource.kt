package com.renvozo.library.mtaigc.resource

import org.json.JSONObject

/**
 * A resource of an AI task: either uploaded first (AigcResource2) or already remote
 * (SimpleAigcResource).
 */
abstract class AigcResource {

    /**
     * Identifies the resource in the shared upload cache and in the task's pending uploads.
     */
    abstract val cacheKey: String

    /**
     * Whether the upload result may be shared through the cache.
     */
    open val cacheable: Boolean = false

    /**
     * Per-resource request JSON, sent as the "profile" of its entry in init_images.
     */
    var profile: JSONObject? = null

    fun key(): String = cacheKey

    fun cacheKey(): String = cacheKey

    /** The kind of the resource in the request's cache key. */
    open fun type(): String = "img"

    /**
     * What the request's cache key takes of this resource: its identity and its profile, so that
     * requests on other inputs or with other per-resource settings are cached apart.
     */
    open val data: Any?
        get() = cacheKey + (profile?.toString() ?: "")
}
