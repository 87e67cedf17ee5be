/*
 * Moxy view contract for the branch filter screen, declaring no methods.
 */
package ru.zaldafen.puntopago.telcell.fragments.office.filter

import moxy.MvpView

interface BranchFilterView : MvpView {

}
