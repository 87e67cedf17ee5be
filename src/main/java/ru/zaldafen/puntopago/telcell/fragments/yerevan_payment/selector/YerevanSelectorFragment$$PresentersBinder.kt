/*
 * Moxy binding for YerevanSelectorFragment. A new presenter comes from the fragment's
 * createPresenter; bind casts it to YerevanSelectorPresenter and assigns it to the fragment's
 * presenter field.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.selector

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `YerevanSelectorFragment$$PresentersBinder` : moxy.PresenterBinder<YerevanSelectorFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in YerevanSelectorFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<YerevanSelectorFragment>("presenter", null, YerevanSelectorPresenter::class.java) {
        override fun bind(fragment: YerevanSelectorFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as YerevanSelectorPresenter
        }

        override fun providePresenter(fragment: YerevanSelectorFragment): MvpPresenter<*> = fragment.createPresenter()
    }
}
