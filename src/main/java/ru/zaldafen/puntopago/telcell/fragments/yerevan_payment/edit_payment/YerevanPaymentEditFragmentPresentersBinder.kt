/*
 * Tells Moxy how to create and inject this fragment's presenter. getPresenterFields returns a
 * single field entry, whose providePresenter calls the fragment's createPresenter and whose bind
 * assigns the instance to the lateinit presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.edit_payment

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `YerevanPaymentEditFragment$$PresentersBinder` : moxy.PresenterBinder<YerevanPaymentEditFragment>() {

    override fun getPresenterFields(): List<PresenterField<in YerevanPaymentEditFragment>> {
        val result = ArrayList<PresenterField<YerevanPaymentEditFragment>>(1)

        PresenterBinder().apply { result.add(this) }

        return result
    }

    inner class PresenterBinder :
        PresenterField<YerevanPaymentEditFragment>("presenter", null, YerevanPaymentEditPresenter::class.java) {

        override fun bind(target: YerevanPaymentEditFragment, presenter: MvpPresenter<*>) {
            // The cast matches the class given to the field, so a presenter of any other type
            // throws here.
            target.presenter = presenter as YerevanPaymentEditPresenter
        }

        override fun providePresenter(target: YerevanPaymentEditFragment): MvpPresenter<*> {
            return target.createPresenter()
        }
    }
}
