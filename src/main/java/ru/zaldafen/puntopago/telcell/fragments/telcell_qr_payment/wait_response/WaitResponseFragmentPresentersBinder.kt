/*
 * Lets Moxy fill WaitResponseFragment's presenter property. getPresenterFields reports a single
 * field, whose binder creates the presenter through the fragment's provicePresenter and then
 * assigns it to the fragment with a cast.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.wait_response

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `WaitResponseFragment$$PresentersBinder` : moxy.PresenterBinder<WaitResponseFragment>() {

    override fun getPresenterFields(): List<PresenterField<in WaitResponseFragment>> {
        val result = ArrayList<PresenterField<in WaitResponseFragment>>(1)
        result.add(PresenterBinder())
        return result
    }


    /**
     * The field name "presenter" matches the fragment property that bind assigns.
     */
    inner class PresenterBinder : PresenterField<WaitResponseFragment>(
            "presenter",
            null,
            WaitResponsePresenter::class.java
    ) {

        override fun bind(target: WaitResponseFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as WaitResponsePresenter
        }

        override fun providePresenter(delegateTarget: WaitResponseFragment): MvpPresenter<*> {
            return delegateTarget.provicePresenter()
        }
    }
}
