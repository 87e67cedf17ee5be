/*
 * Declares the commands a presenter can send to the contact requisite screen. Unannotated methods
 * get the default strategy, while showNextFragment is marked to skip replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.contact.page_1

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.contact.ContactRequisiteResponse

interface UserContactRequisiteView : MvpView {

    fun showProgressDialog(isVisible: Boolean)

    fun showToast(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun showNextFragment(dataToShow: ContactRequisiteResponse?)

}
