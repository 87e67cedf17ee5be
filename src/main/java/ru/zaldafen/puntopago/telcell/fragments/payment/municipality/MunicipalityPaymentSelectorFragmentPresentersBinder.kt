/*
 * Connects MunicipalityPaymentSelectorFragment to Moxy's presenter handling for its single
 * presenter field. providePresenter asks the fragment's getMainPresenter to build the presenter
 * from its arguments. bind then assigns the resulting instance to the fragment's presenter
 * property, casting it to MunicipalityPaymentSelectorPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import moxy.MvpPresenter
import moxy.presenter.PresenterField

// Moxy finds the presenters binder by this class name.
class `MunicipalityPaymentSelectorFragment$$PresentersBinder` : moxy.PresenterBinder<MunicipalityPaymentSelectorFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in MunicipalityPaymentSelectorFragment>> {
        val presenters = ArrayList<PresenterField<in MunicipalityPaymentSelectorFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    /**
     * The string names the fragment property that receives the presenter.
     */
    inner class PresenterBinder : moxy.presenter.PresenterField<MunicipalityPaymentSelectorFragment>("presenter", null, MunicipalityPaymentSelectorPresenter::class.java) {

        override fun bind(target: MunicipalityPaymentSelectorFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MunicipalityPaymentSelectorPresenter
        }

        override fun providePresenter(target: MunicipalityPaymentSelectorFragment): MvpPresenter<*> {
            return target.getMainPresenter()
        }
    }

}
