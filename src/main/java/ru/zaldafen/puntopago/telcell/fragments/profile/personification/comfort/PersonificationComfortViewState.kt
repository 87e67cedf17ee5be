/*
 * Empty view state for the comfort screen; it adds no commands to its Moxy base class.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.comfort

import moxy.viewstate.MvpViewState

open class `PersonificationComfortView$$State`: MvpViewState<PersonificationComfortView>(), PersonificationComfortView {

}
