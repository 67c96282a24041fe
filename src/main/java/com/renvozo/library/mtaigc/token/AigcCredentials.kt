package com.renvozo.library.mtaigc.token

import com.google.gson.annotations.SerializedName

/** Access key / secret key pair of one token; IAMSignInterceptor signs requests with it. */
class AigcCredentials(
    @SerializedName("access_key")
    val accessKey: String,
    @SerializedName("secret_key")
    val secretKey: String,
)
