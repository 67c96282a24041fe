package com.lormeren.video.data.datasource.api

/**
 * A cloud request has been sent and nothing has come back yet.
 */
class DoubleMath
