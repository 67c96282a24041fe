package app.navigation.args

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import com.nordadex.androidx.core.extension.getBooleanOrNull
import com.nordadex.androidx.core.extension.getStringOrNull

abstract class NavTypeBase<T>(isNullableAllowed: Boolean) : NavType<T>(isNullableAllowed) {
    final override fun parseValue(value: String): T {
        return parseDecodedValue(Uri.decode(value))
    }

    // Receives the argument value after it has been URI-decoded once.
    abstract fun parseDecodedValue(value: String): T

    companion object {
        val stringType = object : NavTypeBase<String?>(
            isNullableAllowed = true
        ) {
            override fun get(bundle: Bundle, key: String): String? = bundle.getStringOrNull(key)
            override fun put(bundle: Bundle, key: String, value: String?) = bundle.putString(key, value)
            override fun parseDecodedValue(value: String): String = value
        }

        val boolType = object : NavTypeBase<Boolean?>(
            isNullableAllowed = true
        ) {
            override fun get(bundle: Bundle, key: String): Boolean? = bundle.getBooleanOrNull(key)
            override fun put(bundle: Bundle, key: String, value: Boolean?) {
                if (value != null) {
                    bundle.putBoolean(key, value)
                }
            }

            override fun parseDecodedValue(value: String): Boolean = value.toBoolean()
        }

        val intType = object : NavTypeBase<Int?>(
            isNullableAllowed = true
        ) {
            override fun get(bundle: Bundle, key: String): Int? = bundle.get(key) as? Int
            override fun put(bundle: Bundle, key: String, value: Int?) {
                if (value != null) {
                    bundle.putInt(key, value)
                }
            }

            override fun parseDecodedValue(value: String): Int = value.toInt()
        }

        val stringArrayType = object : NavTypeBase<Array<String>?>(
            isNullableAllowed = true
        ) {
            override fun get(bundle: Bundle, key: String): Array<String>? = bundle.getStringArray(key)
            override fun put(bundle: Bundle, key: String, value: Array<String>?) = bundle.putStringArray(key, value)

            override fun parseDecodedValue(value: String): Array<String>? {
                return if (value == "null") {
                    null
                } else if (value == "[]") {
                    return emptyArray()
                } else {
                    return value
                        .trimStart('[')
                        .trimEnd(']')
                        .split(',')
                        .map { Uri.decode(it) }
                        .toTypedArray()
                }
            }

            override fun serializeAsValue(value: Array<String>?): String = if (value == null) {
                "null"
            } else if (value.isEmpty()) {
                "[]"
            } else {
                "[${value.joinToString(",") { Uri.encode(it) }}]"
            }
        }
    }
}
