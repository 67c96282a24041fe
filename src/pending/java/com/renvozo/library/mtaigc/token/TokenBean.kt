package com.renvozo.library.mtaigc.token

/** One batch of tokens handed out for a token type; TokenProvider queues and hands them out. */
class TokenBean {
    var tokenItems: List<TokenItem> = emptyList()
}
