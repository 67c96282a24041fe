/*
 * Gson type token that carries the generic List<String> type for deserialization.
 */
package com.lormeren.video.project.ralmevel

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
