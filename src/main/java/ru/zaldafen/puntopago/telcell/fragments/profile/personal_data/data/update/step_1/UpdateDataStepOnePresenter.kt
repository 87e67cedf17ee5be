/*
 * Step-one update screen presenter with no behaviour beyond MvpPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.update.step_1

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class UpdateDataStepOnePresenter : MvpPresenter<UpdateDataStepOneView>()
