/*
 * Moxy binder for the fragment's single presenter field: one PresenterField creates the presenter
 * by calling the fragment's provideRepositoryPresenter. The created presenter is then assigned
 * back into the fragment's presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `PaymentChoiceFragment$$PresentersBinder` : moxy.PresenterBinder<PaymentChoiceFragment>()
{
    override fun getPresenterFields(): MutableList<PresenterField<in PaymentChoiceFragment>> =
        ArrayList<PresenterField<in PaymentChoiceFragment>>(1).apply {
            this += PresenterBinder()
        }

    inner class PresenterBinder() :
        PresenterField<PaymentChoiceFragment>(
            "presenter",
            null,
            BaseChoicePresenter::class.java
        ) {
        override fun bind(fragment: PaymentChoiceFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as BaseChoicePresenter
        }

        override fun providePresenter(fragment: PaymentChoiceFragment): MvpPresenter<*> {
            // Creation goes through the fragment, so its arguments choose the presenter type.
            return fragment.provideRepositoryPresenter()
        }
    }
}
