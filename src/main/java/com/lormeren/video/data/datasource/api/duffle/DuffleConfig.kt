package com.lormeren.video.data.datasource.api.duffle

import kotlinx.serialization.Serializable

/**
 * What a material request is sent with: the material module, the client's platform, language,
 * region and version, and the service environment picked in the devil tools.
 */
@Serializable
data class DuffleConfig(
    val module: String = "",
    val platform: String = "android",
    val language: String = "",
    val region: String = "",
    val appVersion: String = "",
    val version: Int = 1,
    val enableDebugEnv: Boolean = false,
    val enableAndroidEnv: Boolean = true,
    val enablePreEnv: Boolean = false,
    val preEnvCode: String = "",
) {
    /**
     * The query parameters of a request made with this config.
     */
    fun toParams(): Map<String, String> = buildMap {
        put("module", module)
        put("client_platform", if (enableAndroidEnv) platform else "ios")
        put("language", language)
        put("region", region)
        put("app_version", appVersion)
        put("version", version.toString())
        put("env", if (enableDebugEnv) "debug" else "release")
        if (enablePreEnv) put("pre_env_code", preEnvCode)
    }
}
