package com.renvozo.library.mtsub.core.net

import okhttp3.Response

/** The subscription server answered with an HTTP status other than 200. */
class MTSubscriptionServerException(val code: Int, response: Response) :
    Exception("HTTP $code ${response.message} for ${response.request.url}")
