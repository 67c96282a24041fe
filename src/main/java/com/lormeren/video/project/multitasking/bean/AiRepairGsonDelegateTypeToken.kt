/*
 * Gson type token that captures EnhanceTaskBean.AiRepairGsonDelegate's full type for JSON parsing.
 */
package com.lormeren.video.project.multitasking.bean

import com.google.gson.reflect.TypeToken

class AiRepairGsonDelegateTypeToken : TypeToken<EnhanceTaskBean.AiRepairGsonDelegate>()
