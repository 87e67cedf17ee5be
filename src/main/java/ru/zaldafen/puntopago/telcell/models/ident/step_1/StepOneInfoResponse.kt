/*
 * Gson target for the first identification step reply: data holds result, identId and an optional
 * AppIdent with the person's details, and the errors use the e-money error type. Equality and
 * hashing pass from the response to its data and then to AppIdent, so two replies are equal when
 * every nested field that takes part matches.
 */
package ru.zaldafen.puntopago.telcell.models.ident.step_1

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

class StepOneInfoResponse : Serializable {

    @SerializedName("data")
    var data = DataStepOne()

    @SerializedName("errors")
    var errorData: List<EmoneyResponseData.ErrorData>? = null
        private set

    class DataStepOne : Serializable {

        @SerializedName("appIdent")
        var appIdent: AppIdent? = null

        /**
         * result and identId start at -1 and keep that value when the reply leaves them out.
         */
        @SerializedName("result")
        var result = -1

        @SerializedName("identId")
        var identId = -1

        class AppIdent : Serializable {

            @SerializedName("birthday")
            var birthday = ""

            @SerializedName("lName")
            var lName = ""

            @SerializedName("fName")
            var fName = ""

            @SerializedName("mName")
            var mName = ""

            /**
             * The JSON key soccard maps to socialNumber; this field is left out of both equals and
             * hashCode, so records that differ only here are equal.
             */
            @SerializedName("soccard")
            var socialNumber = ""

            @SerializedName("document")
            var document = ""

            @SerializedName("expDate")
            var expDate = ""

            @SerializedName("status")
            var status = -1
            /**
             * Checks identity first, then type, then each field in turn, and returns false at the
             * first mismatch.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is AppIdent) {
                    return false
                }
                if (birthday != other.birthday) {
                    return false
                }
                if (lName != other.lName) {
                    return false
                }
                if (fName != other.fName) {
                    return false
                }
                if (mName != other.mName) {
                    return false
                }
                if (document != other.document) {
                    return false
                }
                if (expDate != other.expDate) {
                    return false
                }
                return status == other.status
            }

            /**
             * Multiply-by-31 hash over the same fields that equals checks, so equal records get
             * equal hashes; status is added as its int value.
             */
            override fun hashCode(): Int {
                var result = birthday.hashCode()
                result = 31 * result + lName.hashCode()
                result = 31 * result + fName.hashCode()
                result = 31 * result + mName.hashCode()
                result = 31 * result + document.hashCode()
                result = 31 * result + expDate.hashCode()
                result = 31 * result + status
                return result
            }
        }

        /**
         * appIdent is compared with its own equals, null-safe, so two nulls match and a null
         * against a value does not.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is DataStepOne) {
                return false
            }
            if (appIdent != other.appIdent) {
                return false
            }
            if (result != other.result) {
                return false
            }
            return identId == other.identId
        }

        override fun hashCode(): Int {
            // A null appIdent adds 0, in line with equals treating two nulls as equal.
            var result1 = if (appIdent != null) appIdent.hashCode() else 0
            result1 = 31 * result1 + result
            result1 = 31 * result1 + identId
            return result1
        }
    }

    /**
     * Two responses are equal when their data match; errorData is ignored by both equals and
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StepOneInfoResponse) {
            return false
        }
        return data == other.data
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }
}
