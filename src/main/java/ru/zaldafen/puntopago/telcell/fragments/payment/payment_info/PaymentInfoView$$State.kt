/*
 * Moxy view state for PaymentInfoView, which declares no commands to replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_info

import moxy.viewstate.MvpViewState

class `PaymentInfoView$$State` : MvpViewState<PaymentInfoView>(), PaymentInfoView
