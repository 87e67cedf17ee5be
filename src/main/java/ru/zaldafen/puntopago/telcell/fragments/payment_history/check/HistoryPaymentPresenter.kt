/*
 * Empty Moxy presenter for HistoryPaymentView that adds nothing to MvpPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.check

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class HistoryPaymentPresenter : MvpPresenter<HistoryPaymentView>()
