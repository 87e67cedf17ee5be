/*
 * Lets Moxy create and attach the two presenters annotated in ASWAPropsPage6Fragment. Each inner
 * PresenterField names the target field, builds a new presenter in providePresenter, and has bind
 * cast that presenter and store it in the field. getPresenterFields returns both binders, the page
 * presenter first.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_6

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

class `ASWAPropsPage6Fragment$$PresentersBinder` : moxy.PresenterBinder<ASWAPropsPage6Fragment>() {
    inner class PresenterBinder : PresenterField<ASWAPropsPage6Fragment>("presenter", null, ASWAPropsPage6Presenter::class.java) {
        override fun bind(
            target: ASWAPropsPage6Fragment,
            presenter: MvpPresenter<*>,
        ) {
            // The cast matches both the class given to PresenterField and the type that
            // providePresenter builds.
            target.presenter = presenter as ASWAPropsPage6Presenter
        }

        override fun providePresenter(delegateTag: ASWAPropsPage6Fragment): MvpPresenter<*> {
            return ASWAPropsPage6Presenter()
        }
    }

    inner class PaymentMethodTypePresenterBinder : PresenterField<ASWAPropsPage6Fragment>("paymentMethodTypePresenter", null, PaymentMethodTypePresenter::class.java) {
        override fun bind(
            target: ASWAPropsPage6Fragment,
            presenter: MvpPresenter<*>,
        ) {
            // The field name string passed to PresenterField is paymentMethodTypePresenter, the
            // same field this line assigns.
            target.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }

        override fun providePresenter(delegateTag: ASWAPropsPage6Fragment): MvpPresenter<*> {
            return PaymentMethodTypePresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in ASWAPropsPage6Fragment>> {
        // The capacity of 2 equals the number of presenter fields added below.
        val presenters = ArrayList<PresenterField<in ASWAPropsPage6Fragment>>(2)
        presenters.add(PresenterBinder())
        presenters.add(PaymentMethodTypePresenterBinder())
        return presenters
    }
}
