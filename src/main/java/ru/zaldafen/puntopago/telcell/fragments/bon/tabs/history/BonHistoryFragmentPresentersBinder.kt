/*
 * Tells Moxy how to fill BonHistoryFragment's presenter field: it creates a new
 * BonHistoryTabPresenter when one is needed and assigns it to target.presenter. getPresenterFields
 * returns this field first and then every field reported by BonBaseFragment's binder, so the base
 * fragment's presenters are bound to the same fragment as well.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs.history

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.bon.bon_base.`BonBaseFragment$$PresentersBinder`

open class `BonHistoryFragment$$PresentersBinder` : moxy.PresenterBinder<BonHistoryFragment>() {

    open inner class PresenterBinder : PresenterField<BonHistoryFragment>("presenter", null, BonHistoryTabPresenter::class.java) {
        override fun bind(target: BonHistoryFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BonHistoryTabPresenter
        }

        override fun providePresenter(delegate: BonHistoryFragment): MvpPresenter<*> {
            return BonHistoryTabPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in BonHistoryFragment>> {
        val presenters: MutableList<PresenterField<in BonHistoryFragment>> = ArrayList(1)
        presenters.add(PresenterBinder())

        presenters.addAll(`BonBaseFragment$$PresentersBinder`().presenterFields)
        return presenters
    }
}
