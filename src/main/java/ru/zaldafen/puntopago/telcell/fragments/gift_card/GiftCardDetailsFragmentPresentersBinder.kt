/*
 * Fills the presenter field of GiftCardDetailsFragment. Its one PresenterField, tagged presenter,
 * creates a fresh GiftCardDetailsPresenter in providePresenter, and bind casts that presenter and
 * stores it in the fragment's lateinit field.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `GiftCardDetailsFragment$$PresentersBinder` : moxy.PresenterBinder<GiftCardDetailsFragment>() {
    override fun getPresenterFields(): List<PresenterField<in GiftCardDetailsFragment>> {
        val list: MutableList<PresenterField<GiftCardDetailsFragment>> = ArrayList(1)
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder : PresenterField<GiftCardDetailsFragment>(
            "presenter",
            null,
            GiftCardDetailsPresenter::class.java
    ) {
        override fun providePresenter(instance: GiftCardDetailsFragment): MvpPresenter<*> {
            return GiftCardDetailsPresenter()
        }

        override fun bind(target: GiftCardDetailsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as GiftCardDetailsPresenter
        }
    }
}
