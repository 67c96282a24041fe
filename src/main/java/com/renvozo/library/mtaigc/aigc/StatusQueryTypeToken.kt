package com.renvozo.library.mtaigc.aigc

import com.google.gson.reflect.TypeToken
import com.renvozo.library.mtaigc.http.ResponseBean

/**
 * Type token for parsing status query response.
 */
internal class StatusQueryTypeToken : TypeToken<ResponseBean<AigcStatusResponse>>()
