/*
 * Tells Moxy how to fill IdentFullInfoFragment's presenter field. The list holds a single entry,
 * tagged "presenter". That entry creates a new IdentFullInfoPresenter when one is needed and
 * stores it into the fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident

import moxy.MvpPresenter
import moxy.presenter.PresenterField

open class `IdentFullInfoFragment$$PresentersBinder`: moxy.PresenterBinder<IdentFullInfoFragment>()  {

    public override fun getPresenterFields(): MutableList<PresenterField<in IdentFullInfoFragment>>  = mutableListOf<PresenterField<in IdentFullInfoFragment>>().apply {

        add(PresenterBinder())
    }

    open inner class PresenterBinder: PresenterField<IdentFullInfoFragment>("presenter", null, IdentFullInfoPresenter::class.java)  {

        public override fun bind(target: IdentFullInfoFragment, presenter: MvpPresenter<*>)  {

            // The cast throws ClassCastException if Moxy passes any other presenter type.
            target.presenter = presenter as IdentFullInfoPresenter
        }

        public override fun providePresenter(fragment: IdentFullInfoFragment): MvpPresenter<*>  = IdentFullInfoPresenter()
    }
}
