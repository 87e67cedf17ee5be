/*
 * Tells the presenter library how to create and inject the fragment's single presenter field. Its
 * one binder entry names the field, gets a new instance from the fragment's providePresenter, and
 * assigns it back to the presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.selector

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `SelectorFragment$$PresentersBinder` : moxy.PresenterBinder<SelectorFragment>() {
    override fun getPresenterFields(): List<PresenterField<in SelectorFragment>> =
            ArrayList<PresenterField<in SelectorFragment>>(1).apply {
                add(PresenterBinder())
            }

    inner class PresenterBinder : PresenterField<SelectorFragment>(
            "presenter",
            null,
            SelectorPresenter::class.java
    ) {
        override fun bind(target: SelectorFragment, presenter: MvpPresenter<*>) {
            // The cast matches the presenter class declared above, so the instance supplied must
            // be a SelectorPresenter.
            target.presenter = presenter as SelectorPresenter
        }

        override fun providePresenter(target: SelectorFragment): MvpPresenter<*> =
                target.providePresenter()
    }
}
