/*
 * Signs each outgoing request. It hashes the body with MD5 and builds a string from the method,
 * hash, content type, RFC 1123 time and first two path segments. That string is HMAC-SHA1 signed
 * with a Base64 key and sent as Authorization, next to Content-Md5 and Date headers that carry the
 * same hash and time.
 */
package ru.zaldafen.puntopago.telcell.api.interceptor

import android.util.Base64

import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlin.text.Charsets

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.RequestBody

import okio.Buffer

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

class EncryptedTelcellHeaderInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val dbHelper = DbHelper.getInstance()
        val accountData = dbHelper.getAccountData()

        val originalRequest = chain.request()
        val bodyString = originalRequest.body.bodyToString()
        val md5String = getMd5Hash(bodyString)
        val currentTime = DateTimeUtils.getCurrentRFC1123Time()

        val splitEncodedPath = originalRequest.url.encodedPath.split("/")
        // Takes the two segments after the leading slash, e.g. "/api/pay/list" splits to ["",
        // "api", "pay", "list"] and gives "api/pay"; the path needs at least two segments.
        val urlString = splitEncodedPath[1] + "/" + splitEncodedPath[2]
        // A null accessKeyId is written into the header as the text "null".
        val authHeader = generateAuthHeader(originalRequest.method, md5String, urlString, MemoryCache.getKey(), accountData?.accessKeyId, currentTime)

        val request = originalRequest.newBuilder()
            .addHeader("Authorization", authHeader)
            .addHeader("Content-Md5", getMd5Hash(bodyString))
            .addHeader("Date", currentTime)
            .build()
        return chain.proceed(request)
    }

    fun getMd5Hash(input: String): String {
        return try {
            val md = MessageDigest.getInstance("MD5")
            val messageDigest = md.digest(input.toByteArray())
            val no = BigInteger(1, messageDigest)
            var hashtext = no.toString(16)

            // BigInteger drops leading zeros, so a 31-digit result such as "a1…" becomes "0a1…" to
            // keep 32 hex characters.
            while (hashtext.length < 32) {
                hashtext = "0$hashtext"
            }

            hashtext
        }
        catch (e: NoSuchAlgorithmException) {
            // If MD5 is unavailable the hash, and so the signed text, uses an empty string.
            e.printStackTrace()
            ""
        }
    }

    private fun generateAuthHeader(
        verb: String,
        md5String: String?,
        urlPath: String,
        key: String?,
        accessKeyId: String?,
        currentTime: String
    ): String {
        // When no key is cached, the App key is used and stored in MemoryCache, so later requests
        // find it there.
        val key = if (key != null) {
            key
        } else {
            val appKey = App.get().key
            MemoryCache.setKey(appKey)
            appKey
        }

        return try {
            // The lines are verb, MD5, content type, date, an empty line, then path; changing the
            // order or dropping the blank line changes the signature.
            val stringToEncrypt = """$verb
$md5String
application/x-www-form-urlencoded; charset=utf-8
$currentTime

$urlPath"""
            val mac = Mac.getInstance("HmacSHA1")
            // The key is Base64-decoded into raw HMAC key bytes.
            mac.init(SecretKeySpec(Base64.decode(key, Base64.DEFAULT), mac.algorithm))
            val rawHmac = Base64.encode(
                mac.doFinal(
                    stringToEncrypt.toByteArray(
                        Charsets.UTF_8
                    )
                ), Base64.DEFAULT)
            ("PWS $accessKeyId:${String(rawHmac)}").trim()
        }
        catch (e: Exception) {
            // Any failure, such as a key that isn't valid Base64, leaves the Authorization value
            // empty.
            e.printStackTrace()
            ""
        }
    }

    /**
     * A missing body reads as "{}", and so does a read error, because an empty HashMap prints as
     * "{}".
     */
    fun RequestBody?.bodyToString(): String {
        return try {
            val buffer = Buffer()
            if (this != null) {
                this.writeTo(buffer)
                buffer.readUtf8()
            } else {
                "{}"
            }
        }
        catch (e: IOException) {
            HashMap<Any, Any>().toString()
        }
    }
}
