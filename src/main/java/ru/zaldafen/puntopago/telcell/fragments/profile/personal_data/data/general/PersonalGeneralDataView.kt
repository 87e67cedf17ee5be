/*
 * Callbacks the presenter sends to the general data screen, each with a Moxy strategy that decides
 * which calls are kept for replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.general

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.AdditionalData
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneInfoResponse.DataStepOne

interface PersonalGeneralDataView : MvpView {

    /**
     * SingleStateStrategy clears the replay queue and keeps only this latest call.
     */
    @StateStrategyType(SingleStateStrategy::class)
    fun onDataLoaded(docs: DataStepOne?)

    /**
     * With no annotation, the state class queues this call with AddToEndStrategy.
     */
    fun onUserDataReady(data: AdditionalData)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)
}
