/*
 * Empty view contract, so the container presenter has no commands to send.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist

import moxy.MvpView

interface HistoryPaymentsContainerView : MvpView {

}
