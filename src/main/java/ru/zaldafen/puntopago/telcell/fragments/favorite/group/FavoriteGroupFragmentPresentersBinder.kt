/*
 * Connects FavoriteGroupFragment to its three Moxy presenters. Each inner binder gives Moxy a tag
 * and a presenter class, builds the presenter in providePresenter and assigns it to a fragment
 * property in bind. getPresenterFields returns the binders as one list. The fragment's presenter
 * properties hold values only once bind has run for them.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.group

import moxy.MvpPresenter
import moxy.presenter.PresenterField
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoritePaymentCreatePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

class `FavoriteGroupFragment$$PresentersBinder` : moxy.PresenterBinder<FavoriteGroupFragment>() {

    override fun getPresenterFields(): List<PresenterField<in FavoriteGroupFragment>> {
        // The capacity of 3 matches the three binders added below. The order in which they are
        // added sets the order of the returned list.
        val presenters = ArrayList<PresenterField<in FavoriteGroupFragment>>(3)
        presenters.add(PresenterBinder())
        presenters.add(PaymentMethodTypePresenterBinder())
        presenters.add(FavoritePaymentPresenterBinder())
        return presenters
    }


    inner class PresenterBinder : PresenterField<FavoriteGroupFragment>(
        "presenter",
        null,
        FavoriteGroupPresenter::class.java
    ) {

        override fun bind(target: FavoriteGroupFragment, presenter: MvpPresenter<*>) {
            // The cast relies on Moxy passing an instance of the class given in the constructor.
            // Any other type throws ClassCastException.
            target.presenter = presenter as FavoriteGroupPresenter
        }

        override fun providePresenter(delegateProvider: FavoriteGroupFragment): MvpPresenter<*> {
            // Creation is delegated to the fragment here. The other two presenters are built
            // directly with no-argument constructors.
            return delegateProvider.providePresenter()
        }
    }

    inner class PaymentMethodTypePresenterBinder :
        PresenterField<FavoriteGroupFragment>(
            "paymentMethodTypePresenter",
            null,
            PaymentMethodTypePresenter::class.java
        ) {

        override fun bind(target: FavoriteGroupFragment, presenter: MvpPresenter<*>) {
            target.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }

        override fun providePresenter(delegateProvider: FavoriteGroupFragment): MvpPresenter<*> {
            return PaymentMethodTypePresenter()
        }
    }

    /**
     * The tag favoritePaymentPresenter is the fragment property's name, while the presenter class
     * is FavoritePaymentCreatePresenter.
     */
    inner class FavoritePaymentPresenterBinder : PresenterField<FavoriteGroupFragment>(
        "favoritePaymentPresenter",
        null,
        FavoritePaymentCreatePresenter::class.java
    ) {

        override fun bind(target: FavoriteGroupFragment, presenter: MvpPresenter<*>) {
            target.favoritePaymentPresenter = presenter as FavoritePaymentCreatePresenter
        }

        override fun providePresenter(delegateProvider: FavoriteGroupFragment): MvpPresenter<*> {
            return FavoritePaymentCreatePresenter()
        }
    }
}
