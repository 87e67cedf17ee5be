/*
 * Presenter with no logic; @InjectViewState makes Moxy give it a view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.standard

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class PersonificationPresenter : MvpPresenter<PersonificationView>()
