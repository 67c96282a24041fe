package com.lormeren.video.data.datasource.api

/**
 * The upload of a cloud request has finished; the result is still to come.
 */
class Completed
