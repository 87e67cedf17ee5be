/*
 * View state implementing PersonificationView; it has no commands to record.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.standard

import moxy.viewstate.MvpViewState

open class `PersonificationView$$State` : MvpViewState<PersonificationView>(), PersonificationView {
}
