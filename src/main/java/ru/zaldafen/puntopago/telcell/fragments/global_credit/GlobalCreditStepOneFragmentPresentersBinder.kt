/*
 * Connects the single "presenter" field of GlobalCreditStepOneFragment to Moxy. providePresenter
 * asks the fragment's createPresenter for a GlobalCreditStepOnePresenter, and bind stores the
 * instance Moxy holds in the fragment. Each call to getPresenterFields builds a new one-item list.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `GlobalCreditStepOneFragment$$PresentersBinder` : moxy.PresenterBinder<GlobalCreditStepOneFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in GlobalCreditStepOneFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<GlobalCreditStepOneFragment>("presenter", null, GlobalCreditStepOnePresenter::class.java) {
        override fun bind(fragment: GlobalCreditStepOneFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as GlobalCreditStepOnePresenter
        }

        override fun providePresenter(fragment: GlobalCreditStepOneFragment): MvpPresenter<*> = fragment.createPresenter()
    }
}
