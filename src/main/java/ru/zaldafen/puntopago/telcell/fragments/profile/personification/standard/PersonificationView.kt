/*
 * View contract for the personification screen; it declares no methods.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.standard

import moxy.MvpView

interface PersonificationView : MvpView {
}
