package ru.zaldafen.puntopago.telcell.fragments.bon.bon_base

import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * BonBaseFragment declares no presenters of its own.
 */
class `BonBaseFragment$$PresentersBinder` : PresenterBinder<BonBaseFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in BonBaseFragment>> = mutableListOf()
}
