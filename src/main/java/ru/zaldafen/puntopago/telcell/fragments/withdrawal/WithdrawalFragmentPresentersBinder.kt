/*
 * Tells Moxy how to create and inject the presenter of WithdrawalFragment, through one field entry
 * named after the withdrawalPresenter property and typed as WithdrawalPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `WithdrawalFragment$$PresentersBinder` : PresenterBinder<WithdrawalFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in WithdrawalFragment>> {
        return mutableListOf(WithdrawalPresenterBinder())
    }

    inner class WithdrawalPresenterBinder : PresenterField<WithdrawalFragment>(
            "withdrawalPresenter",
            null,
            WithdrawalPresenter::class.java)
    {
        override fun bind(target: WithdrawalFragment?, presenter: MvpPresenter<*>?) {
            target!!.withdrawalPresenter = presenter as WithdrawalPresenter
        }
        /**
         * Creation is handed to the fragment's provideWithdrawalPresenter. bind then casts the
         * result to WithdrawalPresenter and stores it in the lateinit field.
         */
        override fun providePresenter(delegateOnlyParent: WithdrawalFragment?): MvpPresenter<*> {
            return delegateOnlyParent!!.provideWithdrawalPresenter()
        }
    }
}
