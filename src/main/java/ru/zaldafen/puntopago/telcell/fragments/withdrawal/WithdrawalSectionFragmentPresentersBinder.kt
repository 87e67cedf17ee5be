/*
 * Tells Moxy how to create and inject the presenter of WithdrawalSectionFragment, through one
 * field entry named after the presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `WithdrawalSectionFragment$$PresentersBinder`: moxy.PresenterBinder<WithdrawalSectionFragment>(){

    override fun getPresenterFields(): MutableList<PresenterField<in WithdrawalSectionFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<WithdrawalSectionFragment>(
            "presenter",
            null,
            WithdrawalSectionPresenter::class.java)
    {
        override fun bind(target: WithdrawalSectionFragment?, presenter: MvpPresenter<*>?) {
            target!!.presenter = presenter as WithdrawalSectionPresenter
        }
        override fun providePresenter(delegateOnlyParent: WithdrawalSectionFragment?): MvpPresenter<*> {
            return WithdrawalSectionPresenter()
        }
    }
}
