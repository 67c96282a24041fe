package com.telravel.sdk.model

/**
 * Configuración del modelo de IA usado para describir los pasos de operación.
 */
data class OperationStepsAiConfig(
    val apiKey: String,
    val model: String = "qwen3.7-max-preview",
    val baseUrl: String = "https://model-router.example/v1/chat/completions",
    val mtccClientHeaderValue: String? = null
)
