/*
 * Holds one coupon as read from JSON through Gson field names, with value-based equality and a few
 * derived views. The data field carries a nested JSON document that getFio and getCampNumber parse
 * again on every call into CouponDetails, returning null when parsing fails. isExpiringSoon parses
 * exptime with a fixed millisecond pattern and compares it with the current time. The properties
 * fio, campNumber and isExpiringSoon only delegate to those functions.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import ru.zaldafen.puntopago.telcell.models.base.BaseData

open class Coupon: BaseData(), Serializable {
        @SerializedName("couponId")
        var couponid: Int = 0
        @SerializedName("discount")
        var discount: Int = 0
        @SerializedName("issueId")
        var issueid: Int = 0
        @SerializedName("price")
        var price: Int = 0
        @SerializedName("campaignServiceId")
        var serviceId: Int = 0
        @SerializedName("used")
        var used: Boolean = false
        @SerializedName("useId")
        var useid: Int = 0
        @SerializedName("code")
        var code: String = ""
        /**
         * Expected as yyyy-MM-dd HH:mm:ss.SSS for isExpiringSoon; any other shape makes that check
         * return false.
         */
        @SerializedName("expTime")
        var exptime: String = ""
        @SerializedName("partnerLogo")
        var partnerlogo: String = ""
        @SerializedName("partnerTitle")
        var partnertitle: String = ""
        @SerializedName("useStopTime")
        var useStopTime: String = ""
        @SerializedName("campaignTitle")
        var campaigntitle: String = ""
        @SerializedName("useTime")
        var usetime: String = ""
        /**
         * Nested JSON text rather than an object; it is read only by parsing it into CouponDetails
         * below.
         */
        @SerializedName("data")
        var data: String = ""
        @SerializedName("issueTime")
        var issuetime: String = ""

        /**
         * Compares every mapped field except useStopTime, so two coupons that differ only there
         * are equal; hashCode covers the same fields, which keeps the two consistent.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Coupon) return false
                if (code != other.code) return false
                if (discount != other.discount) return false
                if (price != other.price) return false
                if (exptime != other.exptime) return false
                if (partnerlogo != other.partnerlogo) return false
                if (partnertitle != other.partnertitle) return false
                if (campaigntitle != other.campaigntitle) return false
                if (usetime != other.usetime) return false
                if (useid != other.useid) return false
                if (issuetime != other.issuetime) return false
                if (issueid != other.issueid) return false
                if (used != other.used) return false
                if (couponid != other.couponid) return false
                if (serviceId != other.serviceId) return false
                if (data != other.data) return false

                return true
        }

        /**
         * Standard 31-multiplier chain over the same fields that equals checks; Int fields are
         * added directly, while strings and the Boolean contribute through hashCode.
         */
        override fun hashCode(): Int {
                var result = code.hashCode()
                result = 31 * result + discount
                result = 31 * result + price
                result = 31 * result + exptime.hashCode()
                result = 31 * result + partnerlogo.hashCode()
                result = 31 * result + partnertitle.hashCode()
                result = 31 * result + campaigntitle.hashCode()
                result = 31 * result + usetime.hashCode()
                result = 31 * result + useid
                result = 31 * result + issuetime.hashCode()
                result = 31 * result + issueid
                result = 31 * result + used.hashCode()
                result = 31 * result + couponid
                result = 31 * result + serviceId
                result = 31 * result + data.hashCode()
                return result
        }

        // Callers read these three both as calls and as properties.
        val fio: String? @JvmName("fioProperty") get() = getFio()
        val campNumber: String? @JvmName("campNumberProperty") get() = getCampNumber()
        val isExpiringSoon: Boolean @JvmName("isExpiringSoonProperty") get() = isExpiringSoon()

        /**
         * Builds a new Gson and parses data on each call; any exception, such as malformed JSON,
         * yields null instead of propagating.
         */
        fun getFio():String? {
                var coupon: CouponDetails?
                try {
                        coupon = Gson().fromJson(
                                data,
                                CouponDetails::class.java
                        )
                }catch (e: Exception) {
                        coupon = null
                }

                return coupon?.clientName
        }

        /**
         * Same parsing as getFio but reads campNumber, written with try as an expression; failures
         * also give null.
         */
        fun getCampNumber():String? {
                val coupon: CouponDetails? = try {
                        Gson().fromJson(
                                data,
                                CouponDetails::class.java
                        )
                }catch (e: Exception) {
                        null
                }

                return coupon?.campNumber
        }


        fun isExpiringSoon():Boolean {
                val coupon: DateTime?
                try {
                        val dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS")
                        coupon = DateTime.parse(
                                exptime,
                                dtf
                        )
                } catch (e: Exception) {
                        // Empty or malformed exptime ends here, so a coupon whose expiry cannot be
                        // parsed is never flagged.
                        return false
                }

                // True once expiry falls within a week from now, and also for coupons already
                // expired: expiry in 3 days is before now plus 7 days, so true; expiry in 10 days
                // gives false.
                return DateTime.now().plusWeeks(1).isAfter(coupon)
        }
}
