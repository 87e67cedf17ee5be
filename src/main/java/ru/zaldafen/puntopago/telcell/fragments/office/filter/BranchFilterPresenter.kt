/*
 * Moxy presenter for BranchFilterView that adds no behaviour of its own.
 */
package ru.zaldafen.puntopago.telcell.fragments.office.filter

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class BranchFilterPresenter : MvpPresenter<BranchFilterView>() {

}
