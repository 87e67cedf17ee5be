/*
 * Turns each property value list of an ExpressPaymentResponse into one ExpressPayment, keeping
 * their order.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.ExpressPayment
import ru.zaldafen.puntopago.telcell.models.ExpressPaymentResponse

import rx.functions.Func1

/**
 * Превращает каждый список свойств из ответа в ExpressPayment
 */
object ExpressPaymentListMapper : Func1<ExpressPaymentResponse, List<ExpressPayment>> {
    override fun call(t: ExpressPaymentResponse): List<ExpressPayment> {
        val expressPaymentList: ArrayList<ExpressPayment> = arrayListOf()

        // Three property lists give three payments; empty properties give an empty list.
        t.properties.forEach { propertyValues ->
            expressPaymentList.add(ExpressPayment(propertyValues))
        }

        return expressPaymentList
    }
}
