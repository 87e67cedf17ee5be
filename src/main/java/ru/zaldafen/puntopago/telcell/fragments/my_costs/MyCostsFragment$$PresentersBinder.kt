/*
 * Tells Moxy how to fill MyCostsFragment's presenter field: one PresenterField tagged "presenter"
 * creates a MyCostsPresenter, and bind assigns it to the field by cast.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `MyCostsFragment$$PresentersBinder` : moxy.PresenterBinder<MyCostsFragment>() {

    override fun getPresenterFields(): List<PresenterField<in MyCostsFragment>> {
        val presenters = ArrayList<PresenterField<in MyCostsFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<MyCostsFragment>(
        "presenter",
        null,
        MyCostsPresenter::class.java
    ) {
        override fun bind(target: MyCostsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MyCostsPresenter
        }

        /**
         * Creates the presenter with no arguments; the fragment passed in is not used.
         */
        override fun providePresenter(delegateProvider: MyCostsFragment): MvpPresenter<*> = MyCostsPresenter()
    }
}
