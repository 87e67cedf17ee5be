/*
 * Connects EditRequisiteFragment to Moxy. Moxy gets one presenter field, with no tag, that creates
 * the presenter through the fragment's @ProvidePresenter method and assigns it to
 * editRequisitePresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_prefill.edit_requisite

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EditRequisiteFragment$$PresentersBinder` : PresenterBinder<EditRequisiteFragment>() {
    override fun getPresenterFields(): List<PresenterField<in EditRequisiteFragment>> {
        val presenterFields =
            ArrayList<PresenterField<in EditRequisiteFragment>>(1)
        presenterFields.add(EditRequisitePresenterBinder())
        return presenterFields
    }

    inner class EditRequisitePresenterBinder :
        PresenterField<EditRequisiteFragment>(
            "editRequisitePresenter",
            null, EditRequisitePresenter::class.java
        ) {
        /**
         * The unchecked cast depends on Moxy passing back the presenter this field created.
         */
        override fun bind(target: EditRequisiteFragment, presenter: MvpPresenter<*>) {
            target.editRequisitePresenter = presenter as EditRequisitePresenter
        }

        /**
         * Delegates to the fragment, which also sets its selector field during this call.
         */
        override fun providePresenter(target: EditRequisiteFragment): MvpPresenter<*> {
            return target.proveEditRequisitePresenter()
        }

    }
}
