/*
 * Presenter for the comfort screen; it keeps no state and sends no commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.comfort

import moxy.MvpPresenter

class PersonificationComfortPresenter: MvpPresenter<PersonificationComfortView>() {
}
