/*
 * Contract the presenter drives: delivering the office list, toggling the blocking progress, and a
 * sync indicator whose last state alone is kept for reattached views.
 */
package ru.zaldafen.puntopago.telcell.fragments.office.map

import java.util.ArrayList

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.office.OfficeData

interface BranchOfficeMapView : MvpView {
    fun showOfficeData(officeDataList: ArrayList<OfficeData>)
    fun showProgress(isVisible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSyncProgress(isVisible: Boolean)
}
