/*
 * Tells Moxy how to create and attach the fragment's single presenter field. getPresenterFields
 * returns one binder for the presenter tag. providePresenter makes a fresh
 * UserContactDisplayDataPresenter, and bind stores it in the fragment's lateinit property after
 * casting whatever presenter Moxy hands back.
 */
package ru.zaldafen.puntopago.telcell.fragments.contact.page_2

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `UserContactDisplayDataFragment$$PresentersBinder` : moxy.PresenterBinder<UserContactDisplayDataFragment>() {
	override fun getPresenterFields(): List<PresenterField<in UserContactDisplayDataFragment>> {
		val list = ArrayList<PresenterField<in UserContactDisplayDataFragment>>(1)
		list.add(PresenterBinder())
		return list
	}

	inner class PresenterBinder : PresenterField<UserContactDisplayDataFragment>("presenter", null, UserContactDisplayDataPresenter::class.java) {
		override fun bind(target: UserContactDisplayDataFragment, presenter: MvpPresenter<*>?) {
			target.presenter = presenter as UserContactDisplayDataPresenter
		}

		override fun providePresenter(fragment: UserContactDisplayDataFragment): MvpPresenter<*> {
			return UserContactDisplayDataPresenter()
		}
	}
}
