/*
 * Tells Moxy which field of ReplenishFinanceFragment holds a presenter: a single field named
 * "presenter", with no tag. providePresenter builds a new ReplenishFinancePresenter when Moxy
 * needs one, and bind casts the instance it is given and stores it in the fragment's lateinit
 * field, so that field must not be read before binding.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ReplenishFinanceFragment$$PresentersBinder`: moxy.PresenterBinder<ReplenishFinanceFragment>(){
    override fun getPresenterFields(): MutableList<PresenterField<in ReplenishFinanceFragment>> {
        val presenterFields = ArrayList<PresenterField<in ReplenishFinanceFragment>>(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }

    inner class PresenterBinder: PresenterField<ReplenishFinanceFragment>("presenter", null, ReplenishFinancePresenter::class.java) {
        override fun bind(target: ReplenishFinanceFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as ReplenishFinancePresenter
        }

        override fun providePresenter(delegateTarget: ReplenishFinanceFragment): MvpPresenter<*> {
           return ReplenishFinancePresenter()
        }
    }
}
