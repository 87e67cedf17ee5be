/*
 * Lets Moxy attach a presenter to PersonificationFragment. Its single field binder names the
 * personificationPresenter property, creates a new PersonificationPresenter when asked, and stores
 * the instance Moxy hands back into that property.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.standard

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `PersonificationFragment$$PresentersBinder` : PresenterBinder<PersonificationFragment>() {


    override fun getPresenterFields() = mutableListOf<PresenterField<in PersonificationFragment>>(PersonificationPresenterBinder())

    open inner  class PersonificationPresenterBinder : PresenterField<PersonificationFragment>("personificationPresenter",null,PersonificationPresenter::class.java){
        override fun bind(fragment: PersonificationFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy supplies any other presenter type.
            fragment.personificationPresenter = presenter as PersonificationPresenter
        }

        override fun providePresenter(fragment: PersonificationFragment): MvpPresenter<*> = PersonificationPresenter()

    }
}
