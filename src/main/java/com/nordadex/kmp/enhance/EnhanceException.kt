/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.nordadex.kmp.enhance

class EnhanceException(message: String) : RuntimeException(message)
