/*
 * Tells Moxy how to fill CouponsContainerFragment's presenter field. It exposes one field binding
 * whose providePresenter makes a new CouponsContainerPresenter and whose bind casts the result
 * into the fragment's lateinit field.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons.container

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CouponsContainerFragment$$PresentersBinder` :
    moxy.PresenterBinder<CouponsContainerFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CouponsContainerFragment>> =
        mutableListOf(PresenterBinder())

    inner class PresenterBinder :
        PresenterField<CouponsContainerFragment>(PRESENTER_FIELD_NAME, null, CouponsContainerPresenter::class.java) {

        override fun bind(fragment: CouponsContainerFragment?, presenter: MvpPresenter<*>) {
            // The cast assumes Moxy passes the presenter that providePresenter made, and the
            // fragment must be non-null.
            fragment!!.presenter = presenter as CouponsContainerPresenter
        }

        override fun providePresenter(fragment: CouponsContainerFragment?): MvpPresenter<*> {
            return CouponsContainerPresenter()
        }
    }

    companion object {
        const val PRESENTER_FIELD_NAME = "presenter"
    }
}
