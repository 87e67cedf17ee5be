/*
 * Supplies Moxy with a new CouponsHistoryView$$State that records and replays commands for this
 * presenter's views.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CouponsHistoryPresenter$$ViewStateProvider` : ViewStateProvider() {

    public override fun getViewState(): MvpViewState<out MvpView> =
            `CouponsHistoryView$$State`()
}
