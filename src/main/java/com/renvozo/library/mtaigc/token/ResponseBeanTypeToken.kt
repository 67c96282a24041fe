/*
 * Gson type token that captures ResponseBean<JsonElement> for generic deserialization.
 */
package com.renvozo.library.mtaigc.token

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.renvozo.library.mtaigc.http.ResponseBean

class ResponseBeanTypeToken : TypeToken<ResponseBean<JsonElement>>()
