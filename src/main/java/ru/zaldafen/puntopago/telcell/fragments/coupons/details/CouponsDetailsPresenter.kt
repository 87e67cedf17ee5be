/*
 * Presenter for CouponsDetailsView with no logic beyond its base class.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons.details

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter

@InjectViewState
class CouponsDetailsPresenter: BaseMvpPresenter<CouponsDetailsView>() {
}
