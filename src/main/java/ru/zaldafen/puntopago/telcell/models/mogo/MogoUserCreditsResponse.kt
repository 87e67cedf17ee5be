/*
 * Models a Mogo credit lookup reply for Gson. The top-level data is null when the reply lacks it.
 * The results field holds raw text. The nested Results types describe the structured form of that
 * text, with payment options and key-value information, but Gson does not fill them from this
 * reply directly.
 */
package ru.zaldafen.puntopago.telcell.models.mogo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MogoUserCreditsResponse : Serializable {
    @SerializedName("data")
    var data: Data? = null

    class Data : Serializable {
        @SerializedName("result")
        var result: Int = -1

        @SerializedName("result_code")
        var resultCode: String = ""

        @SerializedName("service_id")
        var serviceId: Int = -1

        @SerializedName("serviceTitle")
        var serviceTitle: String = ""

        /**
         * This is plain text, not a Results object, so any structured reading of it must be a
         * separate step.
         */
        @SerializedName("results")
        var results: String = ""

        class Results : Serializable {
            companion object {
                /**
                 * This constant belongs to Results and is not one of its JSON fields.
                 */
                const val EXTRA = "results_extra"
            }

            @SerializedName("code")
            var code: Int = -1

            @SerializedName("message")
            var message: String = ""

            /**
             * This stays null when the key is missing, so callers must check it before iterating.
             */
            @SerializedName("payment_avaliabilities")
            var paymentAvailabilities: ArrayList<PaymentAvailability>? =
                null

            class PaymentAvailability : Serializable {
                @SerializedName("information")
                var infoArr: ArrayList<KeyValue>? =
                    null

                /**
                 * This holds the shorter list of key-value lines, kept apart from the full
                 * information list above.
                 */
                @SerializedName("short_information")
                var shrtInfoArr: ArrayList<KeyValue>? =
                    null

                @SerializedName("payment_type_code")
                var paymentyTypeCode: String = ""

                @SerializedName("loan_type_code")
                var loanTypeCode: String = ""

                @SerializedName("title")
                var title: String = ""

                /**
                 * Gson reads this as a Double, so a missing key leaves the amount at 0.0.
                 */
                @SerializedName("required_amount")
                var requiredAmount: Double = 0.0

                @SerializedName("currency")
                var currency: String = ""

                class KeyValue : Serializable {
                    @SerializedName("key")
                    var key: String = ""

                    @SerializedName("value")
                    var value: String = ""
                }
            }
        }
    }
}
