/*
 * Moxy presenter for the my-costs screen; it adds nothing to BaseMvpPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter

@InjectViewState
class MyCostsPresenter : BaseMvpPresenter<MyCostsView>() {


    
}
