/*
 * Supplies Moxy with a new MyBillsListView$$State each time it requests this presenter's view
 * state.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.bills_list

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MyBillsListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?>? {
        return `MyBillsListView$$State`()
    }
}
