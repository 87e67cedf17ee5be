/*
 * Presenter with no logic; @InjectViewState lets Moxy attach its view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class StatusDetailsPresenter : MvpPresenter<StatusDetailsView>()
