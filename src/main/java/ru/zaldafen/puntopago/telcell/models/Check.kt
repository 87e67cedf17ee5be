/*
 * Declares read access to a payment record's operator, detail value, paid, commission and
 * transferred amounts, identifiers, dates, comment and property lists, plus a method to replace
 * the property list.
 */
package ru.zaldafen.puntopago.telcell.models

import java.io.Serializable

interface Check: Serializable {
    fun getOperatorName(): String?
    fun getPaymentDetailValue(): String?
    fun getAmountPayed(): Double?
    fun getAmoutCommission(): Double?
    fun getAmountTransferred(): Double?
    fun getPaymentId(): String?
    fun getLastTryDate(): String?
    fun getIdentifier(): String?
    fun getComment(): String?
    fun getMetaData(): List<PropertyValue>?
    fun getProperties(): List<PropertyValue>?
    fun setPropertyValueList(propertyValueList: List<PropertyValue>?)
    /**
     * Two overloads share this name: this one takes a Boolean and returns nothing, and the other
     * returns a Boolean.
     */
    fun isRequisiteVisible(isVisible: Boolean)
    fun isRequisiteVisible(): Boolean
}
