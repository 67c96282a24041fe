/*
 * Unchecked RuntimeException subclass that carries only a message string.
 */
package com.nordadex.kmp.networking.request

class CloudException(message: String) : RuntimeException(message)
