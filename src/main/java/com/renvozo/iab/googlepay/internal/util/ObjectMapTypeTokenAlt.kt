package com.renvozo.iab.googlepay.internal.util

import com.google.gson.reflect.TypeToken

/**
 * 自定义一个TypeToken
 * 该类型供Gson解析使用
 */
class ObjectMapTypeTokenAlt : TypeToken<Map<String,Any>>()
