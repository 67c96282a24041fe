package com.renvozo.library.mtaigc.aigc

import com.google.gson.reflect.TypeToken
import com.renvozo.library.mtaigc.http.ResponseBean

/**
 * Type token for parsing submit task response.
 */
internal class SubmitResponseTypeToken : TypeToken<ResponseBean<AigcStatusResponse>>()
