/*
 * Declares the commands AddOrEditDataPresenter sends to its screen, each with the Moxy strategy
 * used to replay it after a reattach.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.edit

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Интерфейс фрагмента добавления и редактирования данных об авто.
 */
interface AddOrEditDataView: MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDialog(message : String)

    /**
     * AddToEndSingleStrategy keeps only the latest visibility call, so a reattached view gets the
     * current progress state rather than every toggle.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible:Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun startShowDataFragment()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onCarDeleted()
}
