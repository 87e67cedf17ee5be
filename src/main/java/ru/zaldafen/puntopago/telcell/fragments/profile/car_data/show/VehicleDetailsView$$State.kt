/*
 * Buffers calls to VehicleDetailsView so they reach any attached views now and are replayed to
 * views that attach later. Each call wraps its arguments in a command, and the command queue
 * records it under that command's strategy. The call then forwards to every attached view, or
 * returns early if there is none. The queue uses the strategy again after delivery to decide
 * whether the command stays.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `VehicleDetailsView$$State` : MvpViewState<VehicleDetailsView>(),
    VehicleDetailsView {
    override fun setCarParkingEndTime(endTime: String, isError: Boolean) {
        val command: SetCarParkingEndTimeCommand =
            SetCarParkingEndTimeCommand(endTime, isError)
        // This is recorded before the no-view check, so a call made while no view is attached is
        // still kept for replay.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view: ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show.VehicleDetailsView? in views) {
            view!!.setCarParkingEndTime(endTime, isError)
        }
        // Under AddToEndStrategy the command stays queued after delivery, so every end-time update
        // is replayed in call order to a newly attached view.
        viewCommands.afterApply(command)
    }

    override fun showErrorDialog(title: String) {
        val command: ShowErrorDialogCommand =
            ShowErrorDialogCommand(title)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view: ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show.VehicleDetailsView? in views) {
            view!!.showErrorDialog(title)
        }
        // Under OneExecutionStateStrategy this removes the command once views have shown it, so
        // the dialog is not shown again on reattach. When no view was attached, the early return
        // leaves the command queued, so it is delivered once later.
        viewCommands.afterApply(command)
    }

    /**
     * Holds the title so the queue can replay the dialog call through apply.
     */
    inner class ShowErrorDialogCommand(val title: String) :
        ViewCommand<ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show.VehicleDetailsView?>(
            "showErrorDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show.VehicleDetailsView?) {
            view!!.showErrorDialog(title)
        }
    }

    /**
     * Captures both arguments so a replayed command repeats the exact call.
     */
    inner class SetCarParkingEndTimeCommand(
        val endTime: String,
        val isError: Boolean
    ) : ViewCommand<ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show.VehicleDetailsView?>(
        "setCarParkingEndTime",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show.VehicleDetailsView?) {
            view!!.setCarParkingEndTime(endTime, isError)
        }
    }
}
