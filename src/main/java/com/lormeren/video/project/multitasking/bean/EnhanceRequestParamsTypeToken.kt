/*
 * Gson type token that captures EnhanceTaskBean.EnhanceRequestParams's full type for JSON parsing.
 */
package com.lormeren.video.project.multitasking.bean

import com.google.gson.reflect.TypeToken

class EnhanceRequestParamsTypeToken : TypeToken<EnhanceTaskBean.EnhanceRequestParams>()
