/*
 * Binds the two Moxy presenter fields of MyBillsListFragment. getPresenterFields lists one binder
 * per field, and each binder creates a presenter and assigns it back into the fragment. The main
 * presenter is built by the fragment's providePresenter so it gets the bill arguments, while
 * PaymentMethodTypePresenter is built with no arguments.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.bills_list

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

class `MyBillsListFragment$$PresentersBinder` : moxy.PresenterBinder<MyBillsListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in MyBillsListFragment>> {
        return mutableListOf<PresenterField<in MyBillsListFragment>>().apply {
            add(PresenterBinder())
            add(PaymentMethodTypePresenterBinder())
        }
    }

    /**
     * Field "presenter" with a null tag, created through MyBillsListFragment.providePresenter.
     */
    inner class PresenterBinder : PresenterField<MyBillsListFragment>(
        "presenter",
        null,
        MyBillsListPresenter::class.java
    ) {
        override fun bind(view: MyBillsListFragment, presenter: MvpPresenter<*>) {
            // The cast assumes the presenter that Moxy passes is the one providePresenter
            // returned.
            view.presenter = presenter as MyBillsListPresenter
        }

        override fun providePresenter(view: MyBillsListFragment): MvpPresenter<*> {
            return view.providePresenter()
        }
    }

    /**
     * Field "paymentMethodTypePresenter" with a null tag; the presenter needs nothing from the
     * fragment to be created.
     */
    inner class PaymentMethodTypePresenterBinder : PresenterField<MyBillsListFragment>(
        "paymentMethodTypePresenter",
        null,
        PaymentMethodTypePresenter::class.java
    ) {
        override fun bind(view: MyBillsListFragment, presenter: MvpPresenter<*>) {
            view.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }

        override fun providePresenter(view: MyBillsListFragment): MvpPresenter<*> {
            return PaymentMethodTypePresenter()
        }
    }
}
