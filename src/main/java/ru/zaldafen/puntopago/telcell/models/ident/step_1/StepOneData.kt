/*
 * Request body for the first identification step: Data holds the person's names, document and
 * birthday, always sends precheck as true, and offers a shallow clone through Object.clone.
 */
package ru.zaldafen.puntopago.telcell.models.ident.step_1

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.langs.Langs

class StepOneData(@SerializedName("data")
                  var data: Data? = Data()) {


    class Data : Serializable, Cloneable {

        @SerializedName("lang")
        var lang: String? = ""

        @SerializedName("document")
        var document: String? = ""

        @SerializedName("mName")
        var mName: String? = ""

        @SerializedName("fName")
        var fName: String? = ""

        @SerializedName("lName")
        var lName: String? = ""

        @SerializedName("birthday")
        var birthday: String? = ""

        @SerializedName("precheck")
        private var precheck = true

        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any {
            return super.clone()
        }

        /**
         * Sets lang from the stored app language before serializing, so callers need not fill it;
         * an empty first name sends an empty JSON object instead of the fields.
         */
        fun toJson(): String {
            lang = Langs.getLang(Prefs.getAppLang())
            if (fName?.isEmpty()!!) {
                return "{}"
            }
            return Gson().toJson(this)
        }
    }
}
