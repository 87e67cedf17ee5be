/*
 * Moxy view state for the map screen. Each call records a command, forwards it to every attached
 * view, and keeps it for replay to views that attach later.
 */
package ru.zaldafen.puntopago.telcell.fragments.office.map

import java.util.ArrayList

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy

import ru.zaldafen.puntopago.telcell.models.office.OfficeData

class `BranchOfficeMapView$$State` : MvpViewState<BranchOfficeMapView>(), BranchOfficeMapView {

    override fun showOfficeData(officeDataList: ArrayList<OfficeData>) {
        val command = ShowOfficeDataCommand(officeDataList)
        // The command is recorded before the no-view check, so calls made while no view is
        // attached still reach the next view that attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showOfficeData(officeDataList)
        }
        viewCommands.afterApply(command)
    }

    override fun showProgress(isVisible: Boolean) {
        val command = ShowProgressCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProgress(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun showSyncProgress(isVisible: Boolean) {
        val command = ShowSyncProgressCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showSyncProgress(isVisible)
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingle keeps only the latest sync call, so a reattached view sees just the final
     * state.
     */
    inner class ShowSyncProgressCommand(@JvmField val isVisible: Boolean) : ViewCommand<BranchOfficeMapView>(
            "showSyncProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BranchOfficeMapView) {
            view.showSyncProgress(isVisible)
        }
    }

    /**
     * AddToEnd keeps every call in order and replays them all on reattach.
     */
    inner class ShowProgressCommand(@JvmField val isVisible: Boolean) : ViewCommand<BranchOfficeMapView>(
            "showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: BranchOfficeMapView) {
            view.showProgress(isVisible)
        }
    }

    /**
     * Every stored list is replayed, so a reattached view receives each delivered office list in
     * order.
     */
    inner class ShowOfficeDataCommand(@JvmField val officeDataList: ArrayList<OfficeData>) : ViewCommand<BranchOfficeMapView>(
            "showOfficeData", AddToEndStrategy::class.java) {
        override fun apply(view: BranchOfficeMapView) {
            view.showOfficeData(officeDataList)
        }
    }
}
