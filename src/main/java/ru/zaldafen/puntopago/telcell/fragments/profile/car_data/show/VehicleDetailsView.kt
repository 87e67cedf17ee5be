/*
 * Sets out what the vehicle details screen can be told to do, and the view-state class buffers and
 * replays these calls.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface VehicleDetailsView : MvpView {
    fun setCarParkingEndTime(endTime: String, isError: Boolean)

    /**
     * The error dialog is shown only once and is not restored when the view is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialog(title: String)
}
