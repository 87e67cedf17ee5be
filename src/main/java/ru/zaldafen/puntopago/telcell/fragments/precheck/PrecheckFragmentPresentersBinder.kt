/*
 * Lets the presenter library fill PrecheckFragment's two presenter fields. getPresenterFields
 * returns one entry for each field, and each entry gives the field name and presenter class, then
 * casts and assigns the instance on bind. PrecheckPresenter is built through the fragment's
 * providePresenter, which reads its arguments, while PaymentMethodTypePresenter uses its
 * no-argument constructor.
 */
package ru.zaldafen.puntopago.telcell.fragments.precheck

/**
 * PresenterBinder
 */
class `PrecheckFragment$$PresentersBinder` : moxy.PresenterBinder<PrecheckFragment>() {

    override fun getPresenterFields(): MutableList<moxy.presenter.PresenterField<in PrecheckFragment>> {

        // The capacity of 2 matches the two fields added below.
        val presenters = ArrayList<moxy.presenter.PresenterField<in PrecheckFragment>>(2)

        presenters.add(PresenterBinder())

        presenters.add(PaymentMethodTypePresenterBinder())

        return presenters
    }

    /**
     * Presenter Binder
     */
    inner class PresenterBinder : moxy.presenter.PresenterField<PrecheckFragment>(
            "presenter",
            null,
            ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckPresenter::class.java
    ) {
        override fun bind(fragment: PrecheckFragment, presenter: moxy.MvpPresenter<*>) {
            fragment.presenter = presenter as ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckPresenter
        }

        /**
         * Delegates to the fragment, so its arguments must already hold the detail map and the
         * product when this runs.
         */
        override fun providePresenter(fragment: PrecheckFragment): moxy.MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }

    /**
     * PaymentMethodTypePresenter Binder
     */
    inner class PaymentMethodTypePresenterBinder : moxy.presenter.PresenterField<PrecheckFragment>(
            "paymentMethodTypePresenter",
            null,
            ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter::class.java
    ) {
        override fun bind(fragment: PrecheckFragment, presenter: moxy.MvpPresenter<*>) {
            fragment.paymentMethodTypePresenter = presenter as ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
        }

        override fun providePresenter(fragment: PrecheckFragment): moxy.MvpPresenter<*> {
            return ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter()
        }
    }
}
