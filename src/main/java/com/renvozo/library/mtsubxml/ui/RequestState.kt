package com.renvozo.library.mtsubxml.ui

class RequestState {
    var requestId: Long = 0
    var pending = false

    data class Request(
        val id: Long,
        val targetBizCode: String,
    )
}
