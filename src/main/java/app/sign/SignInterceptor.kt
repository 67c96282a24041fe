/*
 * Signs each outgoing OkHttp request by computing headers through a native signing library and
 * adding them before the request continues down the chain. intercept collects the query
 * parameters, the raw body bytes and the headers, digests the app id and the URL path, encrypts a
 * client info string with a key taken from the app id digest, and joins the parameter values into
 * one sorted string. These values are passed to NativeSign.send under numeric codes on one handle.
 * The returned key/value array becomes request headers. The client info string is cached in
 * SignConfig.clientInfo across calls and instances.
 */
package app.sign
import appcontext.AppContextHolder

import android.content.Context
import android.net.Uri
import android.util.Log
import com.renvozo.library.httpsign.algorithm.NativeSign
import crypto.BlockCipher
import hash.ByteEncoder
import hash.Digester
import java.util.ArrayList
import java.util.LinkedHashMap
import javax.crypto.Cipher
import kotlin.text.Charsets
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class SignInterceptor(
    val context: Context, 
    val appId: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val url: HttpUrl = original.url
        
        // Extract query parameters
        val queryParams = LinkedHashMap<String, String>().apply {
            for (name in url.queryParameterNames) {
                // queryParameter returns the first value for a name, so a repeated parameter
                // contributes only its first value, and a parameter with no value is skipped.
                url.queryParameter(name)?.let { put(name, it) }
            }
        }
        
        // Extract request body parameters
        val bodyParams: ByteArray? = if (original.body != null) {
            val buffer = Buffer()
            // The whole body is read into memory and later encoded into the parameter string,
            // while the request passed on keeps its original body.
            original.body!!.writeTo(buffer)
            buffer.readByteArray()
        } else null
        
        // Extract headers
        val headersMap = LinkedHashMap<String, String>().apply {
            val headers = original.headers
            for (i in 0 until headers.size) {
                // When a name repeats, put keeps only the last value. The map is case-sensitive,
                // so the later lookup of SignConfig.HEADER_TECH_TOKEN only matches a header
                // spelled exactly that way.
                put(headers.name(i), headers.value(i))
            }
        }
        
        val paramsTransformation: String? = null
        if ("RSA" != paramsTransformation) {
            if ("AES" == paramsTransformation) {
                try {
                    Cipher.getInstance(paramsTransformation)
                    throw NullPointerException()
                } catch (e: Exception) {
                    Log.e("Encrypt", "encrypt error", e)
                }
            }
        } else {
            try {
                Cipher.getInstance(paramsTransformation)
                throw NullPointerException()
            } catch (e: Exception) {
                Log.e("Encrypt", "encrypt error", e)
            }
        }
        
        val urlString = url.toString()
        // The application context is stored in the shared holder on every call, before any digest
        // or cipher work runs.
        AppContextHolder.context = context.applicationContext
        // This digest is used twice: as the key of the client info cipher and as a value passed to
        // the native signer.
        val appIdDigest = Digester().digest(appId.toByteArray(Charsets.UTF_8))
        
        // Digest of apiPath without its leading slash
        val rawPath: String? = Uri.parse(urlString).path
        val apiPath: String = when {
            rawPath == null -> ""
            // Only one leading slash is removed, so a path of "/v1/pay" becomes "v1/pay". A URL
            // whose path Uri cannot supply gives an empty string.
            rawPath.startsWith("/") -> rawPath.substring(1)
            else -> rawPath
        }
        val pathSign = ByteEncoder.encode(Digester().digest(apiPath.toByteArray(Charsets.UTF_8)))
        
        val pathTransformation: String? = null
        if ("RSA" != pathTransformation) {
            if ("AES" == pathTransformation) {
                try {
                    Cipher.getInstance(pathTransformation)
                    throw NullPointerException()
                } catch (e: Exception) {
                    Log.e("Encrypt", "encrypt error", e)
                }
            }
        } else {
            try {
                Cipher.getInstance(pathTransformation)
                throw NullPointerException()
            } catch (e: Exception) {
                Log.e("Encrypt", "encrypt error", e)
            }
        }
        
        // Client info: package name and version code, cached once
        if (SignConfig.clientInfo == null) {
            // Built on the first call only: the package name, a comma, the literal ",,android" and
            // the version code. So package p at version 12 yields "p,,,android12".
            SignConfig.clientInfo = StringBuilder().append(context.packageName).append(",")
                .append(",,android")
                .append(context.packageManager.getPackageInfo(context.packageName, 0).versionCode)
                .toString()
        }
        val clientInfo = SignConfig.clientInfo!!
        
        // Encrypt the client info in 16-byte blocks, keyed with the app id digest
        val cipher = BlockCipher(appIdDigest)
        val clientInfoBytes = clientInfo.toByteArray(Charsets.UTF_8)
        var remainingLength = clientInfoBytes.size
        // bufferedLength and encrypting are read once here, so the branches below use the values
        // the cipher had before this update, while cipher.bufferedLength itself is rewritten as
        // blocks are consumed.
        val bufferedLength = cipher.bufferedLength
        val buffer = cipher.buffer
        val encrypting = cipher.encrypt
        run update@{
            val offset: Int
            if (bufferedLength > 0) {
                // When bytes are already buffered, the input first tops the buffer up to a full
                // 16-byte block. If all of the input still cannot fill it, the bytes are appended
                // and the update ends.
                if (bufferedLength + remainingLength < 16) {
                    System.arraycopy(clientInfoBytes, 0, buffer, bufferedLength, remainingLength)
                    cipher.bufferedLength += remainingLength
                    return@update
                }
                // offset counts the input bytes used to complete the buffered block, and the rest
                // of the input is processed from that position.
                offset = 16 - bufferedLength
                System.arraycopy(clientInfoBytes, 0, buffer, bufferedLength, offset)
                remainingLength -= offset
                val filled = cipher.bufferedLength + offset
                cipher.bufferedLength = filled
                if (encrypting) {
                    cipher.encryptBlocks(0, filled, buffer)
                } else {
                    cipher.decryptBlocks(0, filled, buffer)
                }
                cipher.bufferedLength = 0
            } else {
                offset = 0
            }
            if (remainingLength > 0) {
                // Only whole blocks go to the cipher. With 37 bytes left and offset 0, blockLength
                // is 32, bytes 0 to 31 are processed, and the last 5 move into the buffer with
                // bufferedLength set to 5.
                val blockLength = remainingLength / 16 * 16
                if (encrypting) {
                    cipher.encryptBlocks(offset, blockLength, clientInfoBytes)
                } else {
                    cipher.decryptBlocks(offset, blockLength, clientInfoBytes)
                }
                val end = offset + blockLength
                val tail = remainingLength - blockLength
                cipher.bufferedLength = tail
                if (tail > 0) {
                    System.arraycopy(clientInfoBytes, end, buffer, 0, tail)
                }
            }
        }
        val outputBlocks = cipher.outputBlocks
        val encryptedClientInfo: ByteArray
        if (encrypting) {
            // Pad the last block with the padding length
            var position = cipher.bufferedLength
            // A final block is always completed, even when no bytes are pending. With 5 buffered
            // bytes, 11 bytes of value 11 are added. With 0 buffered bytes, a whole block of
            // sixteen bytes of value 16 is encrypted, so the last byte always gives the padding
            // count.
            val padding = 16 - position
            while (position < 16) {
                buffer[position] = padding.toByte()
                position++
            }
            cipher.encryptBlocks(0, 16, buffer)
            encryptedClientInfo = ByteArray(cipher.outputLength)
            var copied = 0
            // The collected output blocks are drained in order into one array sized by
            // cipher.outputLength, which leaves the block queue empty.
            while (!outputBlocks.isEmpty()) {
                val block = outputBlocks.removeFirst()
                System.arraycopy(block, 0, encryptedClientInfo, copied, block.size)
                copied += block.size
            }
        } else {
            val total = cipher.outputLength
            val output = ByteArray(total)
            var copied = 0
            while (!outputBlocks.isEmpty()) {
                val block = outputBlocks.removeFirst()
                System.arraycopy(block, 0, output, copied, block.size)
                copied += block.size
            }
            // The decrypt path reads the final byte as the padding count and drops that many
            // bytes. For example, 32 output bytes ending in 0x05 leave 27.
            val unpaddedLength = total - (output[total - 1].toInt() and 0xff)
            encryptedClientInfo = ByteArray(unpaddedLength)
            System.arraycopy(output, 0, encryptedClientInfo, 0, unpaddedLength)
        }
        // Cleared so the cipher holds no leftover byte count once the result is taken.
        cipher.bufferedLength = 0
        
        // Build sorted params string
        val all = ArrayList<Map.Entry<String, String>>()
        for (entry in queryParams.entries) {
            all.add(entry)
        }
        // Entries are ordered by ParamComparator, and then only their values are joined, with no
        // names or separators. Parameter names can affect the string only through that ordering.
        all.sortWith(ParamComparator())
        val sb = StringBuilder()
        for (e in all) sb.append(e.value)
        if (bodyParams != null) {
            // The encoded body comes after all query values, and a request without a body adds
            // nothing.
            sb.append(ByteEncoder.encode(bodyParams))
        }
        val sortedParamsString: String = sb.toString()
        
        // This is null when the request lacks that header, and the null is passed to the native
        // signer unchanged.
        val techToken = headersMap[SignConfig.HEADER_TECH_TOKEN]
        // Call Native.send with all required parameters
        val localL0 = NativeSign.send(0L, 106, null) as LongArray
        val connection = localL0[0]
        NativeSign.send(connection, 122, appId)
        NativeSign.send(connection, 123, appIdDigest)
        NativeSign.send(connection, 124, techToken)
        NativeSign.send(connection, 125, pathSign)
        NativeSign.send(connection, 126, sortedParamsString)
        NativeSign.send(connection, 138, encryptedClientInfo)
        // Reset a static field by reflection; failures are ignored
        try {
            val className: String? = null
            val fieldName: String? = null
            val targetClass = Class.forName(className)
            val declaredField = targetClass.getDeclaredField(fieldName)
            declaredField.isAccessible = true
            declaredField.set(targetClass, "")
        } catch (e: Exception) {
        }
        @Suppress("UNCHECKED_CAST")
        val result = NativeSign.send(connection, 154, null) as Array<String>
        NativeSign.send(connection, 107, null)

        // Parse the result key/value pairs into a map
        val parsedMap = LinkedHashMap<String, String>().apply {
            // The array alternates keys and values, so an even length is expected, since a
            // trailing key without a value makes result[i + 1] throw. A repeated key keeps its
            // last value.
            for (i in result.indices step 2) {
                put(result[i], result[i + 1])
            }
        }
        
        // Build request with headers from parsed result
        val requestBuilder: Request.Builder = original.newBuilder()
        for ((key, value) in parsedMap.entries) {
            // header replaces any existing header of the same name, so a signing header overrides
            // a value the caller already set.
            requestBuilder.header(key, value)
        }
        
        val request: Request = requestBuilder.build()
        // Only the rebuilt request goes on, with the URL and body of the original left as they
        // were.
        return chain.proceed(request)
    }
}
