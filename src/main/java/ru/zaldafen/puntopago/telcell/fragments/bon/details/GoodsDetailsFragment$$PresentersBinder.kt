/*
 * Connects GoodsDetailsFragment to its presenter for Moxy. The single field entry creates the
 * presenter through the fragment's providePresenter, so the GoodsHistory argument reaches it, and
 * bind stores the instance in the fragment's presenter field.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.details

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `GoodsDetailsFragment$$PresentersBinder` : PresenterBinder<GoodsDetailsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in GoodsDetailsFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<GoodsDetailsFragment>("presenter", null, GoodsDetailsPresenter::class.java) {
        override fun bind(target: GoodsDetailsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as GoodsDetailsPresenter
        }

        override fun providePresenter(delegated: GoodsDetailsFragment): MvpPresenter<*> = delegated.providePresenter()
    }
}
