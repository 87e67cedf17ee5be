/*
 * Supplies Moxy with the one presenter field of CouponsListFragment, so the library can create a
 * CouponsListPresenter and then hand it back to the fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CouponsListFragment$$PresentersBinder` : moxy.PresenterBinder<CouponsListFragment>() {

    override fun getPresenterFields(): List<PresenterField<in CouponsListFragment>> {
        return listOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<CouponsListFragment>(
        "presenter",
        null,
        CouponsListPresenter::class.java
    ) {
        override fun bind(target: CouponsListFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any other presenter type.
            target.presenter = presenter as CouponsListPresenter
        }

        override fun providePresenter(delegated: CouponsListFragment): MvpPresenter<*> {
            return CouponsListPresenter()
        }
    }
}
