/*
 * Connects Moxy to the fragment's presenter field: getPresenterFields gives Moxy a single
 * PresenterField, whose providePresenter asks the fragment to build a BranchOfficePresenter and
 * whose bind stores the created presenter in target.presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.office

import moxy.MvpPresenter
import moxy.presenter.PresenterField

/**
 * Presenter binder of [BranchOfficeFragment].
 */
class `BranchOfficeFragment$$PresentersBinder` : moxy.PresenterBinder<BranchOfficeFragment>() {
    /**
     * Creates the presenter and binds it to the fragment's presenter field.
     */
    inner class PresenterBinder : PresenterField<BranchOfficeFragment>("presenter", null, BranchOfficePresenter::class.java) {
        override fun bind(target: BranchOfficeFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if any presenter other than a
            // BranchOfficePresenter is passed in.
            target.presenter = presenter as BranchOfficePresenter
        }

        override fun providePresenter(delegateTarget: BranchOfficeFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in BranchOfficeFragment>> {
        val presenters = ArrayList<PresenterField<in BranchOfficeFragment>>(1)
        presenters.add(PresenterBinder())

        return presenters
    }
}
