package com.renvozo.library.mtaigc.token

import com.google.gson.annotations.SerializedName

/** One batch of tokens handed out for a token type; TokenProvider queues and hands them out. */
class TokenBean {
    @SerializedName("token_items")
    var tokenItems: List<TokenItem> = emptyList()
}
