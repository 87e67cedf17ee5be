/*
 * Collects stateless text helpers: phone grouping, hex digests, Base64 cleanup, reading one value
 * from an ampersand-separated key=value string, and building Resources for a chosen locale.
 * convertPhoneNumber relies on addEmptySpaces, while the other methods stand alone and share no
 * state.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import java.security.MessageDigest
import java.util.Locale

object StringUtils {

    fun convertPhoneNumber(number: String): String {
        // With an eight-digit number, addEmptySpaces already returns a leading space, so
        // "12345678" becomes "+374  12 34 56 78".
        return "+374 " + addEmptySpaces(number, 4)
    }

    fun addEmptySpaces(str: String?, n: Int): String {
        if (str == null || str.isEmpty()) {
            return ""
        }

        // An empty string has already returned, so passing this check also means length is at
        // least n, which keeps count at 1 or more and the modulo below from dividing by zero.
        if (str.length % n != 0) {
            throw RuntimeException("string value should have length")
        }

        // size of each of the n groups
        var count = str.length / n
        var result = ""
        for (i in str.indices) {
            // A space also goes before index 0, so "12345678" with n = 4 (count 2) gives " 12 34
            // 56 78".
            if (i % count == 0) {
                result += " "
            }
            result += str[i]
        }
        return result
    }

    fun hashString(type: String, input: String): String {
        val HEX_CHARS = "0123456789ABCDEF"
        val bytes = MessageDigest
            .getInstance(type)
            .digest(input.toByteArray())
        val result = bytes.joinToString("") { it ->
            val i = it.toInt()
            // toInt sign-extends the byte, but masking with 0x0f keeps a single nibble, so byte -1
            // yields indices 15 and 15, "FF", later lowercased.
            val firstIndex = i shr 4 and 0x0f
            val secondIndex = i and 0x0f

            "${HEX_CHARS[firstIndex]}${HEX_CHARS[secondIndex]}"
        }

        return result.toLowerCase()
    }

    fun removeInvalidCharFromBase64(str: String): String {
        return str.replace("\n", "")
            .replace("\\", "")
    }

    fun getValueByKey(rawText: String, key: String): String {
        var value: String = ""
        val arrKeyValue: List<String> = rawText.split(
            "&",
        )
        try {
            var found = ""
            // Later pairs overwrite earlier ones, so "a=1&b=2&a=3" with key "a" gives "3". A pair
            // without '=' gives an empty value, and an absent key gives an empty result.
            for (i: String in arrKeyValue) {
                val currentKey: String = i.split("=").get(0)
                val currentValue: String = i.split("=").getOrElse(1) { "" }
                if (currentKey == key) {
                    found = currentValue
                }
            }
            value = found
        } catch (e: Exception) {
            // an unexpected failure makes the whole result empty
        }
        return value
    }

    fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources {
        var conf: Configuration
        val localizedResources: Resources
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf = context.resources.configuration
            // Copying keeps the context's own configuration unchanged.
            conf = Configuration(conf)
            conf.setLocale(desiredLocale)
            val localizedContext: Context = context.createConfigurationContext(conf)
            localizedResources = localizedContext.resources
        } else {
            val sharedResources = context.resources
            conf = sharedResources.configuration
            val originalLocale = conf.locale
            // The shared configuration is changed only long enough to build the new Resources,
            // then restored and reapplied. The restore must come after the constructor, or the
            // app's own resources keep the new locale.
            conf.locale = desiredLocale
            localizedResources = Resources(context.assets, sharedResources.displayMetrics, conf)
            conf.locale = originalLocale
            sharedResources.updateConfiguration(conf, null)
        }
        return localizedResources
    }
}
