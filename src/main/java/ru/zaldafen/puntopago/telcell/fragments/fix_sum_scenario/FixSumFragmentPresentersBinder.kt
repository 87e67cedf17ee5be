/*
 * Tells Moxy how to create and attach the fragment's single presenter: providePresenter calls
 * getFixSumPresenter, and bind casts the result and stores it in the presenter field.
 */
package ru.zaldafen.puntopago.telcell.fragments.fix_sum_scenario

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `FixSumFragment$$PresentersBinder` : moxy.PresenterBinder<FixSumFragment>() {

    inner class PresenterBinder: PresenterField<FixSumFragment>(
        "presenter",
        null,
        FixSumPresenter::class.java) {

        override fun bind(target: FixSumFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as FixSumPresenter
        }

        override fun providePresenter(target: FixSumFragment): MvpPresenter<*> {
            return target.getFixSumPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in FixSumFragment>> {
        // Holds a single field binder, so Moxy manages exactly one presenter for this fragment.
        val key = ArrayList<PresenterField<in FixSumFragment>>(1)
        key.add(PresenterBinder())
        return key
    }
}
