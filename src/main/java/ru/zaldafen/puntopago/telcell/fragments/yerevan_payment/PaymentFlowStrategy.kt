/*
 * Contract for moving a payment flow forward with the current payment, or back.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment

import ru.zaldafen.puntopago.telcell.models.YerevanPayment

interface PaymentFlowStrategy {
    fun nextStep(yerevanPayment: YerevanPayment)

    fun stepBack()
}
