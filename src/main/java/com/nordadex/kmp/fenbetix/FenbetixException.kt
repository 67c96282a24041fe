/*
 * Unchecked exception that carries only a message string.
 */
package com.nordadex.kmp.fenbetix

class FenbetixException(message: String) : RuntimeException(message)
