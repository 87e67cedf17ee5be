/*
 * A presenter with no behaviour of its own; view calls pass through CreditListView$$State.
 */
package ru.zaldafen.puntopago.telcell.fragments.mogo.select_type

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class CreditListPresenter : MvpPresenter<CreditListView>()
