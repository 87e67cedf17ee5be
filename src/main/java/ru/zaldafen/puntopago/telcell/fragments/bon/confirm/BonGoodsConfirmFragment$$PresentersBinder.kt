/*
 * Lets Moxy fill the fragment's presenter field with a BonGoodsConfirmPresenter. Its single
 * PresenterField builds the presenter through the fragment's providePresenter and then casts it
 * into the field when binding.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.confirm

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `BonGoodsConfirmFragment$$PresentersBinder` : moxy.PresenterBinder<BonGoodsConfirmFragment>() {

	override fun getPresenterFields(): kotlin.collections.MutableList<PresenterField<in BonGoodsConfirmFragment>> {
		val presenters = kotlin.collections.ArrayList<PresenterField<in BonGoodsConfirmFragment>>(1)
		presenters.add(PresenterBinder())
		return presenters
	}

	inner class PresenterBinder : PresenterField<BonGoodsConfirmFragment>(
			"presenter",
			null,
			BonGoodsConfirmPresenter::class.java) {

		override fun bind(target: BonGoodsConfirmFragment, presenter: MvpPresenter<*>?) {
			// The cast throws if Moxy passes null or a presenter of another type, because the
			// field is non-null.
			target.presenter = presenter as BonGoodsConfirmPresenter
		}

		override fun providePresenter(delegated: BonGoodsConfirmFragment): MvpPresenter<*> {
			return delegated.providePresenter()
		}
	}
}
