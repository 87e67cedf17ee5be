/*
 * Tells Moxy how to fill HomeFragment's four @InjectPresenter fields. getPresenterFields returns
 * one PresenterField per field, each with a tag and a presenter class. bind casts the presenter
 * Moxy supplies and assigns it to the matching property, and providePresenter builds a new
 * instance on request. Only HomePresenter comes from the fragment's provideHomePresenter, and the
 * rest use no-argument constructors.
 */
package ru.zaldafen.puntopago.telcell.fragments.home

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationClickHandlePresenter
import ru.zaldafen.puntopago.telcell.fragments.product.ProductSelectedPresenter

class `HomeFragment$$PresentersBinder` : moxy.PresenterBinder<HomeFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in HomeFragment>> {
        // The capacity of 4 matches the four fields added below, in this fixed order.
        val presenters = ArrayList<PresenterField<in HomeFragment>>(4)
        presenters.add(BalancePresenterBinder())
        presenters.add(PresenterBinder())
        presenters.add(ProductSelectedPresenterBinder())
        presenters.add(NotificationPresenterBinder())
        return presenters
    }

    /**
     * The string is the tag Moxy keeps this presenter under, and the class is used as its
     * presenter type.
     */
    inner class BalancePresenterBinder : PresenterField<HomeFragment>("balancePresenter", null, BalancePresenter::class.java) {
        override fun bind(target: HomeFragment, presenter: MvpPresenter<*>) {
            target.balancePresenter = presenter as BalancePresenter
        }

        /**
         * Builds a fresh BalancePresenter with no arguments, so the fragment has no say in how it
         * is created.
         */
        override fun providePresenter(delegateTarget: HomeFragment): MvpPresenter<*> {
            return BalancePresenter()
        }
    }

    inner class PresenterBinder : PresenterField<HomeFragment>("presenter", null, HomePresenter::class.java) {
        override fun bind(target: HomeFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as HomePresenter
        }

        override fun providePresenter(delegateTarget: HomeFragment): MvpPresenter<*> {
            // Delegates to the fragment so that HomePresenter receives NetworkServices; renaming
            // or removing provideHomePresenter breaks this binding.
            return delegateTarget.provideHomePresenter()
        }
    }

    inner class ProductSelectedPresenterBinder : PresenterField<HomeFragment>("productSelectedPresenter", null, ProductSelectedPresenter::class.java) {
        override fun bind(target: HomeFragment, presenter: MvpPresenter<*>) {
            target.productSelectedPresenter = presenter as ProductSelectedPresenter
        }

        override fun providePresenter(delegateTarget: HomeFragment): MvpPresenter<*> {
            return ProductSelectedPresenter()
        }
    }

    inner class NotificationPresenterBinder : PresenterField<HomeFragment>("notificationPresenter", null, NotificationClickHandlePresenter::class.java) {
        override fun bind(target: HomeFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy supplies a presenter of another class for
            // this tag.
            target.notificationPresenter = presenter as NotificationClickHandlePresenter
        }

        override fun providePresenter(delegateTarget: HomeFragment): MvpPresenter<*> {
            return NotificationClickHandlePresenter()
        }
    }
}
