/*
 * Holds one terminal payment read from JSON by Gson and presents it through HistoryPayment. The
 * numeric status code sets both the colour name and the localized status text. The raw time string
 * goes through DateTimeUtils for display and for sorting. Operator type, trade mark, favourite
 * flags and payment detail can be set afterwards through setters, and several of them feed equals
 * and hashCode.
 */
package ru.zaldafen.puntopago.telcell.models.payment.history.terminal

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.PropertyValue
import ru.zaldafen.puntopago.telcell.models.payment.history.HistoryPayment
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryItem
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

/**
 * Codes read from "status". getColor maps 1 to green, 0 to orange and anything else to red, and
 * getPaymentStatus shows the error text for 2 and for any unknown code.
 */
const val SUCCESS = 1
const val PROCESSING = 0
const val ERROR = 2

const val PAYMENT_TYPE = 0
const val OUTER_PAYMENT_TYPE = 1

/**
 * Reported by getPaymentSource for every item of this class.
 */
const val TERMINAL_SOURCE = 11

/**
 * The "properties" JSON object lands in propertiesMap, while the PropertyValue list is bound to
 * the key "empty" and is replaced through setPropertyValueList. That list's getter is renamed to
 * getPropertyList because the generated getProperties would clash on the JVM with the overriding
 * getProperties below.
 */
class TerminalHistoryItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("documentNumber")
    val documentNumber: Int,
    @SerializedName("terminalId")
    val terminalId: Int,
    @SerializedName("terminalPaymentId")
    val terminalPaymentId: Int,
    @SerializedName("time")
    val created: String,
    @SerializedName("productId")
    private var productId: String,
    @SerializedName("sumD")
    val sum: Double,
    @SerializedName("comD")
    val comD: Double,
    @SerializedName("empty")
    @get:JvmName("getPropertyList")
    var properties: ArrayList<PropertyValue>,
    @SerializedName("properties")
    var propertiesMap: HashMap<String, String>,
    @SerializedName("currCode")
    val currCode: Int,
    @SerializedName("currName")
    val currName: String,
    @SerializedName("status")
    val status: Int,
    private var operatorType: Int? = null,
    private var publicTradeMark: String? = null,
    private var isFavoriteDisabled: Boolean = false,
    private var operatorScenario: String? = null,
    private var requisiteVisible: Boolean = true,
    private var canAddToFavorites: Boolean = true,
    private var paymentDetail: String? = null

) : Serializable, HistoryPayment, Comparable<TerminalHistoryItem>  {
    /**
     * Received, transferred and payed amounts all report sum, and both commission getters report
     * comD.
     */
    override fun getAmountReceived(): Double? {
        return getAmountReceived_2()
    }

    override fun getCommission(): Double? {
        return getCommission_2()
    }

    override fun setPropertyValueList(list: List<PropertyValue>?) {
        // A null list leaves the current properties unchanged; otherwise the entries are copied
        // into a new ArrayList, so later changes to the caller's list do not reach this item.
        list?.let { this.properties = ArrayList(it) }
    }

    override fun getProperties(): List<PropertyValue>? = properties

    override fun getCreatedDate(): String {
        // When DateTimeUtils yields null for the time string, the raw string from the JSON is
        // returned unchanged.
        return DateTimeUtils.getPaymentHistoryDatetime(created)?.toString() ?: created
    }

    override fun getAmoutCommission(): Double? {
        return comD
    }

    override fun getAmountTransferred(): Double? {
        return sum
    }

    override fun setCanAdd(canAdd: Boolean) {
        this.canAddToFavorites = canAdd
    }

    /**
     * Returns the same value as getCreatedDate, and compareTo parses this string to order items.
     */
    override fun getLastTryDate(): String {
        return DateTimeUtils.getPaymentHistoryDatetime(created)?.toString() ?: created
    }

    override fun getPaymentDetailValue(): String? {
        return paymentDetail
    }

    override fun isRequisiteVisible(): Boolean {
        return this.requisiteVisible
    }

    override fun isRequisiteVisible(isVisible: Boolean) {
        this.requisiteVisible = isVisible
    }

    override fun canAddToFavorites(): Boolean {
        return canAddToFavorites
    }

    override fun getColor(): String {
        return when (status) {
            SUCCESS -> "green"
            PROCESSING -> "orange"
            else -> "red"
        }
    }

    fun getCommission_2(): Double = comD


    override fun getProductId(): String {
        return productId.toString()
    }


    override fun getComment(): String? {
        return null
    }

    override fun getDirection(): Boolean {
        return false
    }

    override fun isFavoriteDisabled(): Boolean {
        return isFavoriteDisabled
    }

    override fun getAmountPayed(): Double? {
        return sum
    }

    override fun getIdentifier(): String {
        return ""
    }

    override fun getPaymentCodes(): PaymentHistoryItem.PaymentCodes? {
        return null
    }

    override fun getPaymentSource(): Int {
        return TERMINAL_SOURCE
    }

    fun getAmountReceived_2(): Double = sum

    override fun getPaymentStatus(): String {
        return when (status) {
            SUCCESS -> { Strings.getInstance().success() }
            PROCESSING -> { Strings.getInstance().processing() }
            ERROR -> { Strings.getInstance().error() }
            else -> { Strings.getInstance().error()
            }
        }
    }

    override fun getPaymentId(): String {
        return terminalPaymentId.toString()
    }

    override fun getServiceId(): Long? {
        return null
    }

    /**
     * operatorType, publicTradeMark and paymentDetail take part in equals and hashCode, so set
     * them before the item is placed in a hash-based set or map.
     */
    fun setOperatorType(operatorType: Int?) {
        this.operatorType = operatorType
    }

    override fun getMetaData(): List<PropertyValue> {

        return emptyList()
    }

    /**
     * Without a trade mark from setPublicTradeMark, the generic localized operator label is
     * returned.
     */
    override public fun getOperatorName(): String {
        return publicTradeMark ?: Strings.getInstance().operator()
    }

    fun setPublicTradeMark(publicTradeMark: String?) {
        this.publicTradeMark = publicTradeMark
    }

    fun setFavoriteDisabled(favoriteDisabled: Boolean) {
        this.isFavoriteDisabled = favoriteDisabled
    }

    fun setOperatorScenario(operatorScenario: String?) {
        this.operatorScenario = operatorScenario
    }

    fun setPaymentDetailValue(paymentDetail: String) {
        this.paymentDetail = paymentDetail
    }

    fun setProductId(productId: String) {
        this.productId = productId
    }

    // Newest items first
    override fun compareTo(other: TerminalHistoryItem): Int {
        // Comparing other to this reverses time order: with this at 10:00 and other at 11:00 the
        // result is positive, so this sorts after other. If either string fails DateTime.parse,
        // for example a raw time passed through from getLastTryDate, the pair compares as equal.
        return try {
            val time = DateTime.parse(this.getLastTryDate())
            DateTime.parse(other.getLastTryDate()).compareTo(time)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TerminalHistoryItem) {
            return false
        }

        // Only these eight values decide equality; id, documentNumber, productId and both property
        // collections are ignored. Status is compared through its localized text, so codes 2 and 5
        // both give the error text and match on that step.
        if (operatorType != other.operatorType) return false
        if (paymentStatus != other.paymentStatus) return false
        if (terminalPaymentId != other.terminalPaymentId) return false
        if (created != other.created) return false
        if (paymentDetail != other.paymentDetail) return false
        if (publicTradeMark != other.publicTradeMark) return false
        if (sum != other.sum) return false
        if (comD != other.comD) return false

        return true
    }

    // Uses the same fields as equals; adding 0.0 turns -0.0 into 0.0 so both hash alike.
    override fun hashCode(): Int {
        // A null operatorType contributes 0, which matches the null-safe comparison in equals.
        var result = operatorType ?: 0
        result = 31 * result + getPaymentStatus().hashCode()
        result = 31 * result + terminalPaymentId
        result = 31 * result + created.hashCode()
        result = 31 * result + (paymentDetail?.hashCode() ?: 0)
        result = 31 * result + (publicTradeMark?.hashCode() ?: 0)
        result = 31 * result + (sum + 0.0).hashCode()
        result = 31 * result + (comD + 0.0).hashCode()
        return result
    }

}
