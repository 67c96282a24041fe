package com.renvozo.pug.record

/**
 * Writes the log SDK's lines to its log file once the SDK is set up.
 */
class LogRecorder
