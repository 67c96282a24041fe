/*
 * Persists three string settings in the private "mtsub_share_pref" preferences, each stored
 * Base64-encoded under a short key. Each load first migrates a legacy plain-text key. If that key
 * holds a non-empty value, the value is re-saved under the encoded key, the legacy key is removed,
 * and the plain value is returned. Otherwise the encoded key is read and decoded. Each load must
 * use the same encoded key as its matching save.
 */
package app.account

import android.content.Context
import android.util.Base64

object ConfigStorage {
    fun base64Encode(value: String): String {
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output; decoding with the
        // same flag accepts them.
        return Base64.encodeToString(value.toByteArray(Charsets.UTF_8), 0)
    }

    fun loadConfigAll(context: Context): String? {
        val preferenceName = "mtsub_share_pref"
        val shared = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        val old = shared.getString("config_all", "").toString()
        if (old.isNotEmpty()) {
            // apply only queues both the encoded write and the legacy removal, so neither is
            // guaranteed to be on disk when the method returns.
            saveConfigAll(context, old)
            context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().remove("config_all").apply()
            return old
        }
        val encoded = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            .getString("c_a", "")
            .toString()
        // With nothing stored, the default "" decodes to an empty string, so the caller gets ""
        // rather than null. A stored value that is not valid Base64 makes decode throw, and
        // nothing here catches it.
        return String(Base64.decode(encoded, 0), Charsets.UTF_8)
    }

    fun saveConfigAll(context: Context, value: String) {
        val key = "c_a"
        context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
            .edit()
            .putString(key, base64Encode(value))
            .apply()
    }

    /**
     * Same migration as loadConfigAll, moving "config_red_packet_open" to "c_r_p_o".
     */
    fun loadRedPacketConfig(context: Context): String? {
        val preferenceName = "mtsub_share_pref"
        val shared = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        val old = shared.getString("config_red_packet_open", "").toString()
        if (old.isNotEmpty()) {
            saveRedPacketConfig(context, old)
            context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().remove("config_red_packet_open").apply()
            return old
        }
        val encoded = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            .getString("c_r_p_o", "")
            .toString()
        return String(Base64.decode(encoded, 0), Charsets.UTF_8)
    }

    fun saveRedPacketConfig(context: Context, value: String) {
        val key = "c_r_p_o"
        context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
            .edit()
            .putString(key, base64Encode(value))
            .apply()
    }

    /**
     * Same migration as loadConfigAll, moving "redeem_prefix" to "e_r_p".
     */
    fun loadRedeemPrefix(context: Context): String? {
        val preferenceName = "mtsub_share_pref"
        val shared = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        val old = shared.getString("redeem_prefix", "").toString()
        if (old.isNotEmpty()) {
            saveRedeemPrefix(context, old)
            context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().remove("redeem_prefix").apply()
            return old
        }
        val encoded = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            .getString("e_r_p", "")
            .toString()
        return String(Base64.decode(encoded, 0), Charsets.UTF_8)
    }

    fun saveRedeemPrefix(context: Context, value: String) {
        val key = "e_r_p"
        context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
            .edit()
            .putString(key, base64Encode(value))
            .apply()
    }
}
