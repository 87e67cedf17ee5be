/*
 * View state for the container view; having no methods, it queues and replays nothing.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist

import moxy.viewstate.MvpViewState

open class `HistoryPaymentsContainerView$$State` : MvpViewState<HistoryPaymentsContainerView>(), HistoryPaymentsContainerView {

}
