/*
 * Fills the fragment's presenter field. getPresenterFields returns a single field descriptor named
 * "presenter". providePresenter creates a new CouponsDetailsPresenter, and bind assigns it to the
 * fragment's lateinit field, which must happen before the fragment reads it.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons.details

import moxy.MvpPresenter
import moxy.presenter.PresenterField

open class `CouponsDetailsFragment$$PresentersBinder` : moxy.PresenterBinder<CouponsDetailsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in CouponsDetailsFragment>> {
        var list = mutableListOf<PresenterField<in CouponsDetailsFragment>>()
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder : PresenterField<CouponsDetailsFragment>(
            "presenter", null, CouponsDetailsPresenter::class.java
    ) {

        override fun bind(target: CouponsDetailsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CouponsDetailsPresenter
        }

        override fun providePresenter(delegateTag: CouponsDetailsFragment): MvpPresenter<*> {
            return CouponsDetailsPresenter()
        }

    }
}
