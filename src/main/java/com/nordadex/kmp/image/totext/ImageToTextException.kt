/*
 * Unchecked exception that carries only a message string.
 */
package com.nordadex.kmp.image.totext

class ImageToTextException(message: String) : RuntimeException(message)
