/*
 * Tells Moxy that AddOrEditDataFragment holds one presenter, addOrEditDataPresenter, made by
 * providePresenter and stored into the fragment by bind.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.edit

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `AddOrEditDataFragment$$PresentersBinder` : moxy.PresenterBinder<AddOrEditDataFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in AddOrEditDataFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<AddOrEditDataFragment>("addOrEditDataPresenter", null, AddOrEditDataPresenter::class.java) {
        override fun bind(fragment: AddOrEditDataFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the instance comes from this field's providePresenter.
            fragment.addOrEditDataPresenter = presenter as AddOrEditDataPresenter
        }

        override fun providePresenter(fragment: AddOrEditDataFragment): MvpPresenter<*> = AddOrEditDataPresenter()
    }
}
