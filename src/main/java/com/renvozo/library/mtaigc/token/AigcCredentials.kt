package com.renvozo.library.mtaigc.token

/** Access key / secret key pair of one token; IAMSignInterceptor signs requests with it. */
class AigcCredentials(
    val accessKey: String,
    val secretKey: String,
)
