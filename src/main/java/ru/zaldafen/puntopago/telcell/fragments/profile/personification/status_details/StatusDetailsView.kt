/*
 * MvpView contract for the status details screen, currently declaring no commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details

import moxy.MvpView

interface StatusDetailsView : MvpView {
}
