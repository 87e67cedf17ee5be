/*
 * Moxy presenter binder for the step-two fragment that exposes one presenter field. The presenter
 * for that field is built by the fragment's createPresenter and then assigned to the fragment's
 * presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `GlobalCreditStepTwoFragment$$PresentersBinder` : moxy.PresenterBinder<GlobalCreditStepTwoFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in GlobalCreditStepTwoFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : moxy.presenter.PresenterField<GlobalCreditStepTwoFragment>(
        "presenter", null,
        GlobalCreditStepTwoPresenter::class.java
    ) {
        override fun bind(
            fragment: GlobalCreditStepTwoFragment,
            presenter: MvpPresenter<*>
        ) {
            // Moxy passes the presenter built for this field's declared class,
            // GlobalCreditStepTwoPresenter.
            fragment.presenter = presenter as GlobalCreditStepTwoPresenter
        }

        override fun providePresenter(fragment: GlobalCreditStepTwoFragment): MvpPresenter<*> =
            fragment.createPresenter()
    }
}
