/*
 * Tells Moxy that StepOneFragment's presenter property holds an IdentFullInfoPresenter.
 * getPresenterFields lists one field, providePresenter creates the instance and bind stores it
 * into the fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.IdentFullInfoPresenter

class `StepOneFragment$$PresentersBinder` : moxy.PresenterBinder<StepOneFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in StepOneFragment>> {
        val list: MutableList<PresenterField<in StepOneFragment>> = ArrayList(1)
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder : PresenterField<StepOneFragment>(
        "presenter", null, IdentFullInfoPresenter::class.java
    ) {
        override fun bind(fragment: StepOneFragment, presenter: MvpPresenter<*>) {
            // The cast holds because the presenter passed in is the one made by providePresenter.
            fragment.presenter = presenter as IdentFullInfoPresenter
        }

        override fun providePresenter(fragment: StepOneFragment): MvpPresenter<*> {
            return IdentFullInfoPresenter()
        }
    }
}
