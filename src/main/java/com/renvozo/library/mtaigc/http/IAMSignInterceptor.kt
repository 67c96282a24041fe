package com.renvozo.library.mtaigc.http

import android.util.Base64
import android.util.Log

import app.text.TextDecoder

import com.renvozo.library.mtaigc.token.AigcCredentials

import utils.CacheKeys
import util.JoinUtils

import java.io.IOException
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

/**
 * IAM (Identity and Access Management) signature interceptor.
 *
 * This interceptor is responsible for adding authentication headers to AIGC
 * requests, signed with HMAC-SHA256. It uses credentials
 * from [AigcCredentials] passed via request tags.
 *
 * **Signed Headers:**
 * - Only the `content-type` and `content-length` headers and the date header are included in the signature.
 * - Both HTTP headers and query string parameters are sorted (ASCII-ascending).
 * - Header values with the same key are sorted by value before joining.
 *
 * **Usage:**
 * It retrieves credentials from the request's tag, allowing different requests to use different
 * credentials if needed. Requests without credentials are passed on unsigned.
 */
class IAMSignInterceptor : Interceptor {
    companion object {
        /** Header name for authorization */
        private val headerAuthorization by lazy { TextDecoder.decode2("Q=X=Vg0bavGl9GydahXp") }

        /** Header name for request timestamp */
        private val headerXDate by lazy { TextDecoder.decode2("W=C=1QTZZ0GFsGtR") }

        /**
         * Header names that are included in the signature.
         */
        private val includedHeaders = hashSetOf<String>(
            "content-type",
            "content-length"
        )

        /**
         * Date formatter for ISO 8601 basic format: yyyyMMdd'T'HHmmss'Z'
         * Uses UTC timezone to ensure consistent timestamps across different time zones.
         */
        private val dateFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH).apply {
            // The literal 'Z' in the pattern is only correct because the formatter runs in UTC.
            timeZone = TimeZone.getTimeZone("UTC")
        }

        /**
         * Signs the request.
         *
         * **Algorithm steps:**
         * 1. Sort signed headers by name (ASCII-ascending)
         * 2. Build canonical request string with method, path, query string, headers, signed headers and body hash
         * 3. Create string-to-sign with algorithm, timestamp, and canonical request hash
         * 4. Calculate HMAC-SHA256 signature with the secret key
         * 5. Format as: "SDK-HMAC-SHA256 Access={accessKey}, SignedHeaders={headers}, Signature={signature}"
         *    and encode it to base64
         *
         * **Body hash:**
         * - If body exists: hash the body bytes
         * - If body is null: hash empty byte array
         *
         * @param request The incoming HTTP request to sign
         * @param utcDate The UTC date string in format yyyyMMdd'T'HHmmss'Z'
         * @param credentials The access key and secret key used for signing
         * @return The signed request with authentication headers
         */
        fun sign(request: Request, utcDate: String, credentials: AigcCredentials): Request {
            // Step 1: Build and sort signed headers list
            val headers = request.headers
            val headersList = mutableListOf<String>()
            for (i in 0 until headers.size) {
                val name = headers.name(i)
                // Names are matched case-insensitively, and only content-type and content-length
                // are taken from the request.
                if (includedHeaders.contains(name.lowercase(Locale.ENGLISH))) {
                    headersList.add(name.lowercase(Locale.ENGLISH))
                }
            }
            // The date header is always signed, even though the request does not carry it yet; it
            // is added after signing, and its lowercased name is sorted in with the others.
            headersList.add(headerXDate.lowercase(Locale.ENGLISH))
            // String's natural order compares UTF-16 code units, which matches ASCII order for
            // these lowercase names.
            headersList.sort()  // ASCII-ascending order
            val signedHeaders = JoinUtils.join(headersList, ";")

            // get the raw body of request
            val requestBody: ByteArray? = request.body?.let { body ->
                val buffer = Buffer()
                // The whole body is serialized into memory to be hashed; a null body is hashed as
                // zero bytes below.
                body.writeTo(buffer)
                buffer.readByteArray()
            }

            // Step 2: Build canonical request string
            // Format: Method\nCanonicalURI\nCanonicalQueryString\nCanonicalHeaders\nSignedHeaders\nHexEncode(Hash(RequestBody))
            val canonicalRequestString = StringBuilder().apply {
                append(request.method)  // HTTP method (GET, POST, etc.)
                append('\n')
                // CanonicalURI: path with trailing slash
                var path = request.url.toUri().rawPath
                // The path always ends with a slash: "/v1/task" becomes "/v1/task/", an empty path
                // becomes "/", and "/v1/" is unchanged.
                if (path.isNotEmpty()) {
                    if (!path.endsWith("/"))
                        path += "/"
                } else {
                    path += "/"
                }
                append(path)
                append('\n')
                // CanonicalQueryString: query parameters (sorted by ASCII value in asc)
                val queryStr = request.url.toUri().rawQuery ?: ""
                // Splitting an empty string yields one empty item, so the list is never empty;
                // without a query the canonical query line is blank. Whole raw "name=value" items
                // are sorted, e.g. "b=2&a=1" becomes "a=1&b=2".
                val queryItems = queryStr.split("&")
                var canonicalQuery = ""
                if (queryItems.isNotEmpty()) {
                    val queryBuilder = StringBuilder()
                    queryItems.sorted().forEach { item ->
                        if (queryBuilder.isNotEmpty())
                            queryBuilder.append("&")
                        queryBuilder.append(item)
                    }
                    canonicalQuery = queryBuilder.toString()
                }
                append(canonicalQuery)
                append('\n')
                val headerList = mutableListOf<String>()
                headersList.forEach { key ->
                    val values = if (headerXDate.contains(key))
                            listOf<String>(utcDate)
                        else {
                            val k = key.lowercase(Locale.ENGLISH)
                            if (!includedHeaders.contains(k))
                                return@forEach
                            request.headers(key)
                        }
                    // Every value of a header name becomes its own "key:value" line, sorted and
                    // trimmed, so header order in the request does not affect the signature.
                    values.sorted().forEach { value ->
                        headerList.add("$key:${value.trim()}")
                    }
                }
                // Append sorted headers, each line formatted as "key:value"
                append(JoinUtils.join(headerList, "\n"))
                append('\n')
                // Append signed headers list
                append(signedHeaders)
                append('\n')
                val emptyBytes = ByteArray(0)
                val canonicalRequestBytesArray = (requestBody ?: emptyBytes)
                // Append hexadecimal hash of request body
                val digest = MessageDigest.getInstance("SHA-256")
                val requestBodyHash = digest.digest(canonicalRequestBytesArray)
                val requestBodyHashStr = CacheKeys.toHex(requestBodyHash)
                append(requestBodyHashStr)
            }.toString()

            // Step 3: Calculate hash of canonical request string
            val cRequestBytesArray = canonicalRequestString.toByteArray(Charsets.UTF_8)
            val digest = MessageDigest.getInstance("SHA-256")
            // Hexadecimal SHA-256 hash string
            val requestHash = CacheKeys.toHex(digest.digest(cRequestBytesArray))

            // Step 4: Build string-to-sign
            // Format: "SDK-HMAC-SHA256\n{Timestamp}\n{Hex(Hash(CanonicalRequest))}"
            val SIGV4_MARKER = "SDK-HMAC-SHA256"
            val signString = "$SIGV4_MARKER\n$utcDate\n$requestHash"

            // Step 5: Sign with the secret key
            val kSecret = credentials.secretKey
            // The secret key's UTF-8 bytes are used directly as the HMAC key, with no derived key
            // chain.
            val kSecretBytes = kSecret.toByteArray(Charsets.UTF_8)
            // Calculate signature: Hex(HMAC-SHA256(STS, secretKey))
            val authentication = Mac.getInstance("HmacSHA256").run {
                init(SecretKeySpec(kSecretBytes, "HmacSHA256"))
                val signDataBytes = signString.toByteArray(Charsets.UTF_8)
                CacheKeys.toHex(doFinal(signDataBytes))
            }

            // Optional encryption; no transformation or key is configured, so neither branch runs
            val encryptTransformation: String? = null
            val encryptKey: String? = null
            if (encryptTransformation == "RSA") {
                try {
                    Cipher.getInstance(encryptTransformation)
                    encryptKey as String
                } catch (e: Exception) {
                    Log.e("Encrypt", "encrypt error", e)
                }
            } else if (encryptTransformation == "AES") {
                try {
                    Cipher.getInstance(encryptTransformation)
                    encryptKey as String
                } catch (e: Exception) {
                    Log.e("Encrypt", "encrypt error", e)
                }
            }

            // final string is SDK-HMAC-SHA256 Access=key, SignedHeaders=headerList, Signature=authentication
            val authorization = "$SIGV4_MARKER Access=${credentials.accessKey}, SignedHeaders=${signedHeaders}, Signature=$authentication"

            // BASE64 encoded transmission
            val authorizationBytesArray = authorization.toByteArray(Charsets.UTF_8)
            // NO_WRAP keeps the encoded value on one line, because line breaks are not allowed
            // inside a header value.
            val authorization64 = Base64.encodeToString(
                authorizationBytesArray,
                android.util.Base64.NO_WRAP
            )
            // This must be the same utcDate that went into the string-to-sign and canonical
            // headers, or the server-side signature will not match.
            return request.newBuilder()
                .addHeader(headerXDate, utcDate)
                .addHeader(headerAuthorization, authorization64)
                .build()
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val request = chain.request()
            // A request without an AigcCredentials tag is forwarded unsigned.
            val credentials = request.tag(AigcCredentials::class.java)
                ?: return chain.proceed(request)
            // The timestamp is taken once and passed to sign, so the date header and the signature
            // always use the same value.
            val utcDateTime = synchronized(dateFormat) { dateFormat.format(Date()) }

            return chain.proceed(sign(request, utcDateTime, credentials))
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            throw IOException("IAM process failed: ${e.message}", e)
        }
    }
}
