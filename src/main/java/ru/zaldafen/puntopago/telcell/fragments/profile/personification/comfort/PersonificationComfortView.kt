/*
 * View contract for the comfort screen; it declares no commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.comfort

import moxy.MvpView

interface PersonificationComfortView: MvpView {

}
