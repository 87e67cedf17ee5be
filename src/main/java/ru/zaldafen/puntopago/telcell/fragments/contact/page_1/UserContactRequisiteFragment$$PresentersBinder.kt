/*
 * Binds the fragment's presenter field for Moxy through a single entry named "presenter" with no
 * tag: providePresenter builds a fresh UserContactRequisitePresenter and bind stores it on the
 * fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.contact.page_1

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `UserContactRequisiteFragment$$PresentersBinder` : moxy.PresenterBinder<UserContactRequisiteFragment>() {

    override fun getPresenterFields(): List<PresenterField<in UserContactRequisiteFragment>> {
        val list = ArrayList<PresenterField<in UserContactRequisiteFragment>>(1)
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder :
            PresenterField<UserContactRequisiteFragment>("presenter", null, UserContactRequisitePresenter::class.java) {
        override fun bind(target: UserContactRequisiteFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this entry declares UserContactRequisitePresenter as its
            // presenter class.
            target.presenter = presenter as UserContactRequisitePresenter
        }

        override fun providePresenter(delegateTag: UserContactRequisiteFragment): MvpPresenter<*> {
            return UserContactRequisitePresenter()
        }
    }

}
