/*
 * Moxy view contract for HistoryPaymentPresenter; it declares no commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.check

import moxy.MvpView

interface HistoryPaymentView : MvpView
