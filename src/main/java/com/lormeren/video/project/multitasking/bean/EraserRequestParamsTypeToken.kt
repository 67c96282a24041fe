/*
 * Gson type token for EraserRequestParams, used when EraserTaskBean parses stored JSON.
 */
package com.lormeren.video.project.multitasking.bean

import com.google.gson.reflect.TypeToken

class EraserRequestParamsTypeToken : TypeToken<EraserTaskBean.EraserRequestParams>()
