/*
 * Validates email, document number and JSON text, reusing regexes compiled once for every call.
 */
package ru.zaldafen.puntopago.telcell.utils

import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ValidationUtils {

    // Pattern of Email;
    private val VALID_EMAIL_ADDRESS_REGEX: Pattern = Pattern.compile(
        "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
        Pattern.CASE_INSENSITIVE
    )

    // Pattern of document
    private val IS_DOCUMENT_VALID_REGEX: Pattern = Pattern.compile(
        "^[a-zA-Z]{2}[0-9]{7}\$|[0-9]{9}\$",
        Pattern.CASE_INSENSITIVE
    )

    fun isEmailValid(email: String): Boolean {
        // CASE_INSENSITIVE lets the [A-Z]{2,4} ending accept lowercase domains such as "com".
        return VALID_EMAIL_ADDRESS_REGEX.matcher(email).find()
    }

    fun isDocumentValid(document: String?): Boolean {
        // The ^ anchors only the letters branch, so find() accepts two letters plus seven digits,
        // or any text that ends in nine digits.
        return IS_DOCUMENT_VALID_REGEX.matcher(document).find()
    }

    fun isValidJson(json: String?): Boolean {
        if (json.isNullOrEmpty()) {
            return false
        }

        try {
            // An object is tried first and then an array, so "[1,2]" also counts as valid, while
            // blank text fails both.
            JSONObject(json)
        } catch (ex: JSONException) {
            // e.g. in case JSONArray is valid as well...
            return try {
                JSONArray(json)
                true
            } catch (ex1: JSONException) {
                false
            }
        }
        return true
    }
}
