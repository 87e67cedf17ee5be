/*
 * Connects the single "presenter" field of GlobalCreditStepThreeFragment to Moxy. providePresenter
 * asks the fragment's createPresenter, which passes in the fragment's arguments, and bind stores
 * the instance Moxy holds. Each call to getPresenterFields builds a new one-item list.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `GlobalCreditStepThreeFragment$$PresentersBinder` : moxy.PresenterBinder<GlobalCreditStepThreeFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in GlobalCreditStepThreeFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<GlobalCreditStepThreeFragment>("presenter", null, GlobalCreditStepThreePresenter::class.java) {
        override fun bind(fragment: GlobalCreditStepThreeFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as GlobalCreditStepThreePresenter
        }

        override fun providePresenter(fragment: GlobalCreditStepThreeFragment): MvpPresenter<*> = fragment.createPresenter()
    }
}
