package com.renvozo.iab.googlepay.internal.util

import com.google.gson.reflect.TypeToken

/**
 * 自定义一个TypeToken
 * 方便GsonBuilder注册泛型的TypeAdapter
 */
class ObjectMapTypeToken : TypeToken<Map<String,Any>>()
