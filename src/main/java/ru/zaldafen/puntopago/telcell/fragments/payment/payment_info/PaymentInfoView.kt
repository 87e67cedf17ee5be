/*
 * Moxy view contract for the payment info screen; it declares no methods.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_info

import moxy.MvpView

interface PaymentInfoView : MvpView
