package ru.zaldafen.puntopago.telcell.fragments.payment_history.check

import moxy.viewstate.MvpViewState

// Moxy resolves this class by its name
open class `HistoryPaymentView$$State` : MvpViewState<HistoryPaymentView>(), HistoryPaymentView
