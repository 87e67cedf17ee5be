/*
 * Tells Moxy how to create the presenters of EditFavoriteFragment and put them into its two
 * @InjectPresenter fields. Each inner PresenterField names its field and presenter class, makes a
 * new presenter in providePresenter, and assigns it to the fragment in bind.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

class `EditFavoriteFragment$$PresentersBinder` : moxy.PresenterBinder<EditFavoriteFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in EditFavoriteFragment>> {
        // The list holds one entry per injected field, main presenter first.
        val presenters: MutableList<PresenterField<in EditFavoriteFragment>> = ArrayList(2)
        presenters.add(PresenterBinder())
        presenters.add(PaymentMethodTypePresenterBinder())
        return presenters
    }

    inner class PaymentMethodTypePresenterBinder : PresenterField<EditFavoriteFragment>(
        "paymentMethodTypePresenter",
        null,
        PaymentMethodTypePresenter::class.java
    ) {
        /**
         * The cast throws if a presenter of another class is passed in.
         */
        override fun bind(target: EditFavoriteFragment, presenter: MvpPresenter<*>) {
            target.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }

        /**
         * Builds a new presenter with no arguments each time; the fragment passed in is not used.
         */
        override fun providePresenter(delegateTag: EditFavoriteFragment): MvpPresenter<*> {
            return PaymentMethodTypePresenter()
        }
    }

    inner class PresenterBinder() :
        PresenterField<EditFavoriteFragment>("presenter", null,
            EditFavoritePresenter::class.java) {
        /**
         * Assigns the presenter to the lateinit field, which the fragment needs filled before
         * onViewCreated.
         */
        override fun bind(target: EditFavoriteFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as EditFavoritePresenter
        }

        override fun providePresenter(delegateTag: EditFavoriteFragment): MvpPresenter<*> {
            return EditFavoritePresenter()
        }
    }
}
