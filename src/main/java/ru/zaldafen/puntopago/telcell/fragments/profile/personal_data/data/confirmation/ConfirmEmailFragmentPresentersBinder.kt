/*
 * Tells Moxy about the two presenter properties of ConfirmEmailFragment. getPresenterFields
 * returns one PresenterField for each. Each field names the property, builds a new presenter of
 * its class in providePresenter, and in bind casts the presenter it receives and assigns it to
 * that property.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.confirmation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail.AddOrChangeEmailPresenter

class `ConfirmEmailFragment$$PresentersBinder` : PresenterBinder<ConfirmEmailFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ConfirmEmailFragment>> =
            mutableListOf(ConfirmPresenterBinder(), AddPresenterBinder())

    /**
     * The name passed first matches the property that bind sets, and the class passed matches the
     * one that providePresenter creates.
     */
    inner class ConfirmPresenterBinder : PresenterField<ConfirmEmailFragment>("confirmPresenter", null, ConfirmEmailPresenter::class.java) {
        override fun providePresenter(fragment: ConfirmEmailFragment): MvpPresenter<*> = ConfirmEmailPresenter()
        override fun bind(fragment: ConfirmEmailFragment, presenter: MvpPresenter<*>) {
            fragment.confirmPresenter = presenter as ConfirmEmailPresenter
        }
    }
    inner class AddPresenterBinder : PresenterField<ConfirmEmailFragment>("addPresenter",null, AddOrChangeEmailPresenter::class.java) {
        override fun providePresenter(fragment: ConfirmEmailFragment): MvpPresenter<*> = AddOrChangeEmailPresenter()
        override fun bind(fragment: ConfirmEmailFragment, presenter: MvpPresenter<*>) {
            fragment.addPresenter = presenter as AddOrChangeEmailPresenter
        }
    }
}
