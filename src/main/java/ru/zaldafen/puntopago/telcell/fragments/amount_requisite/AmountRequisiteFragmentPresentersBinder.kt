/*
 * Connects AmountRequisiteFragment to Moxy by declaring a single presenter field named
 * "presenter". Moxy gets the presenter from providePresenter, which calls the fragment's
 * createPresenter, and bind then stores it in the fragment's lateinit field.
 */
package ru.zaldafen.puntopago.telcell.fragments.amount_requisite

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `AmountRequisiteFragment$$PresentersBinder` : moxy.PresenterBinder<AmountRequisiteFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in AmountRequisiteFragment>> {
        return mutableListOf<PresenterField<in AmountRequisiteFragment>>(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<AmountRequisiteFragment>("presenter", null, AmountRequisitePresenter::class.java) {

        override fun bind(target: AmountRequisiteFragment?, presenter: MvpPresenter<*>?) {
            // A presenter of any other class makes this cast throw.
            target!!.presenter = presenter as AmountRequisitePresenter
        }

        override fun providePresenter(delegateTarget: AmountRequisiteFragment?): MvpPresenter<*> {
            // A null target throws here because of the double bang.
            return delegateTarget!!.createPresenter()
        }
    }
}
