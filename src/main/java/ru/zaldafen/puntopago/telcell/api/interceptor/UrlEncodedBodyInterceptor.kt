/*
 * Turns each request into a form POST. The body is read as text, percent-encoded and wrapped as a
 * single data field with the application/x-www-form-urlencoded media type. A missing body becomes
 * "{}".
 */
package ru.zaldafen.puntopago.telcell.api.interceptor

import java.io.IOException
import java.net.URLEncoder

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

class UrlEncodedBodyInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val bodyString = originalRequest.body.bodyToString()

        val mediaType = "application/x-www-form-urlencoded".toMediaTypeOrNull()
        val body = getUrlEncodedRequest(bodyString).toRequestBody(mediaType)
        val request = originalRequest.newBuilder()
            .post(body)
            .build()

        return chain.proceed(request)
    }

    /**
     * Uses form encoding, e.g. {"a":1} becomes data=%7B%22a%22%3A1%7D, and spaces become +.
     */
    private fun getUrlEncodedRequest(request: String) = "data=${URLEncoder.encode(request, "UTF-8")}"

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
