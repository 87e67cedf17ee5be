/*
 * Tells Moxy how to fill the fragment's presenter field: one entry creates a
 * BonPursePrecheckPresenter and assigns it to presenter. The entries from the BonBaseFragment
 * binder are appended after it, so the base class's presenters are bound too.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_purse

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.bon.bon_base.`BonBaseFragment$$PresentersBinder`

open class `BonPursePrecheckFragment$$PresentersBinder` : moxy.PresenterBinder<BonPursePrecheckFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in BonPursePrecheckFragment>> {
        val presenters: MutableList<PresenterField<in BonPursePrecheckFragment>> = mutableListOf(
                PresenterBinder()
        )
        presenters.addAll(`BonBaseFragment$$PresentersBinder`().presenterFields)
        return presenters
    }

    inner class PresenterBinder : PresenterField<BonPursePrecheckFragment>(
            "presenter",
            null,
            BonPursePrecheckPresenter::class.java
    ) {
        override fun bind(fragment: BonPursePrecheckFragment, presenter: MvpPresenter<*>) {
            // The cast assumes Moxy passes back the presenter that providePresenter created.
            fragment.presenter = presenter as BonPursePrecheckPresenter
        }

        override fun providePresenter(fragment: BonPursePrecheckFragment): MvpPresenter<*> =
            BonPursePrecheckPresenter()
    }
}
