package com.lormeren.video.data.datasource.api.enhance.repair

/**
 * Title of the AI repair task, marked Pro or Basic.
 */
internal fun AiRepairClient.AiRepairParams.repairTitle(): String =
    "AI Repair - ${if (isPro) "Pro" else "Basic"}"
