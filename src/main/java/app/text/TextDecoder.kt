/*
 * Un-interleaves the input's characters from both ends, Base64-decodes the result and returns it
 * as a String.
 */
package app.text

import android.util.Base64

object TextDecoder {
    /**
     * 字符串解码：交错反序并 Base64 解码，返回 UTF-8 字符串
     */
    @JvmStatic
    fun decode2(input: String): String {
        val n = input.length
        val chars = CharArray(n)
        // For n=5, indices 0 and 2 go to 0 and 1, indices 1 and 3 go to 4 and 3, and index 4 goes
        // to 2.
        for (i in 0 until n / 2) {
            chars[i] = input[2 * i]
            chars[n - i - 1] = input[2 * i + 1]
        }
        if (n % 2 == 1) {
            chars[n / 2] = input[n - 1]
        }
        val str = String(chars)
        val bytes = Base64.decode(str, Base64.NO_WRAP)
        return String(bytes)
    }
}
