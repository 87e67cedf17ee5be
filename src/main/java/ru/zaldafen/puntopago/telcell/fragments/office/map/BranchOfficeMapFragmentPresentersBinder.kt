/*
 * Registers BranchOfficeMapFragment's one presenter with Moxy, which obtains it through the
 * fragment's providePresenter and then writes it back into the fragment's presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.office.map

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `BranchOfficeMapFragment$$PresentersBinder` : moxy.PresenterBinder<BranchOfficeMapFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in BranchOfficeMapFragment>> {
        val presenters = mutableListOf<PresenterField<in BranchOfficeMapFragment>>()
        presenters.add(PresenterBinder())
        return presenters
    }

    /**
     * Keyed by the field name "presenter" with a null tag, typed to BranchOfficeMapPresenter.
     */
    inner class PresenterBinder : PresenterField<BranchOfficeMapFragment>("presenter",
            null,
            BranchOfficeMapPresenter::class.java) {
        override fun bind(target: BranchOfficeMapFragment, presenter: MvpPresenter<*>) {
            // The unchecked cast throws ClassCastException if Moxy passes any other presenter
            // type.
            target.presenter = presenter as BranchOfficeMapPresenter
        }

        override fun providePresenter(target: BranchOfficeMapFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
