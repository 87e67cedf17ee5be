/*
 * Wires Moxy's presenter injection for CreditRequisitFragment. getPresenterFields returns one
 * field for the "presenter" property. Its providePresenter builds a new CreditRequisitPresenter,
 * and bind stores the presenter Moxy hands back into the fragment's lateinit field.
 */
package ru.zaldafen.puntopago.telcell.fragments.mogo.credit_requisit

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CreditRequisitFragment$$PresentersBinder` : moxy.PresenterBinder<CreditRequisitFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CreditRequisitFragment>> {
        return mutableListOf(
            PresenterBinder()
        )
    }

    inner class PresenterBinder : PresenterField<CreditRequisitFragment>(
        "presenter",
        null,
        CreditRequisitPresenter::class.java
    ) {

        override fun bind(fragment: CreditRequisitFragment, presenter: MvpPresenter<*>) {
            // The cast matches the type that providePresenter creates for this field.
            fragment.presenter =
                presenter as CreditRequisitPresenter
        }

        override fun providePresenter(fragment: CreditRequisitFragment): MvpPresenter<*> {
            return CreditRequisitPresenter()
        }
    }
}
