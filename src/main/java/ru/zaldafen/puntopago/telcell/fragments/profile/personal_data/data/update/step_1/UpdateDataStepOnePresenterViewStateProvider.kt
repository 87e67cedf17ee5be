/*
 * Gives UpdateDataStepOnePresenter a new UpdateDataStepOneView$$State, which has no commands to
 * record or replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.update.step_1

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UpdateDataStepOnePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView?>? = `UpdateDataStepOneView$$State`()
}
