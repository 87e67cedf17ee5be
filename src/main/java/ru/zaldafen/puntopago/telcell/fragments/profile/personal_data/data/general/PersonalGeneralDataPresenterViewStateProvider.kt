/*
 * Gives PersonalGeneralDataPresenter a new PersonalGeneralDataView$$State, which records the
 * presenter's view commands and replays them.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.general

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PersonalGeneralDataPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView?>? = `PersonalGeneralDataView$$State`()
}
