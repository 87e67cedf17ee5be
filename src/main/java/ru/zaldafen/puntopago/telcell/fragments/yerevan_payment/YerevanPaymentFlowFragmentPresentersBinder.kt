/*
 * Moxy binding for YerevanPaymentFlowFragment. providePresenter calls the fragment's
 * createPresenter when a new presenter is needed, and bind casts the presenter to
 * YerevanPaymentFlowPresenter and stores it in the fragment's presenter field.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `YerevanPaymentFlowFragment$$PresentersBinder` : moxy.PresenterBinder<YerevanPaymentFlowFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in YerevanPaymentFlowFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<YerevanPaymentFlowFragment>("presenter", null, YerevanPaymentFlowPresenter::class.java) {
        override fun bind(fragment: YerevanPaymentFlowFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as YerevanPaymentFlowPresenter
        }

        override fun providePresenter(fragment: YerevanPaymentFlowFragment): MvpPresenter<*> = fragment.createPresenter()
    }
}
