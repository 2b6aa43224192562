package com.garnevik.duan.jule.yuan.util

import android.util.Pair
import com.google.gson.GsonBuilder
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signing of the six signed calls, as the backend checks it. The signed text is path +
 * sort(body) + requestId + timestamp. sort writes the entries with non-null key and value, in key
 * order, as key=<JSON of the value without HTML escaping>, joined with '&'. encryptedKey is the
 * Base64 of 16 random bytes; sign is the lowercase hex HmacSHA256 of the UTF-8 text, keyed with
 * the UTF-8 bytes of "wm-duanju-sign:" + encryptedKey.
 */
object SignUtils {
    private const val KEY_PREFIX = "wm-duanju-sign:"

    fun sort(map: Map<String?, Any?>): String {
        val gson = GsonBuilder().disableHtmlEscaping().create()
        return map.entries.filter { it.key != null && it.value != null }
            .sortedBy { it.key!! }
            .joinToString("&") { it.key + "=" + gson.toJson(it.value) }
    }

    // first = encryptedKey, second = sign.
    fun getSignPair(src: String): Pair<String, String> {
        val seed = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val encryptedKey = Base64.getEncoder().encodeToString(seed)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec((KEY_PREFIX + encryptedKey).toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val sign = mac.doFinal(src.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        return Pair(encryptedKey, sign)
    }
}
