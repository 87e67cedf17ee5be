/*
 * Presenter for the container screen, holding no state and sending no commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class HistoryPaymentsContainerPresenter : MvpPresenter<HistoryPaymentsContainerView>() {


}
