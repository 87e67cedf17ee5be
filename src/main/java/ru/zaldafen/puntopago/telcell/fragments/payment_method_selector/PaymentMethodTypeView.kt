/*
 * Screen contract: show a title with an optional subtitle and image, and receive the chosen
 * payment entry.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_method_selector

import moxy.MvpView
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData

interface PaymentMethodTypeView : MvpView {

    fun setMethodInfo(title: String, subtitle: String?, image: Int?)

    fun setPaymentMethod(emoneyData: EmoneyData?)

}
