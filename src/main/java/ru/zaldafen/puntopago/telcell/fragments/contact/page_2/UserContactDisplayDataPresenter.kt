/*
 * Presenter for the display screen, adding no behaviour beyond MvpPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.contact.page_2

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class UserContactDisplayDataPresenter : MvpPresenter<UserContactDisplayDataView>() {
	}
