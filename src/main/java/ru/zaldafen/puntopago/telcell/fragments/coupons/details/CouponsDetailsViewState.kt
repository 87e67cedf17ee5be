/*
 * View state for CouponsDetailsView; it declares no commands, so it records none.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons.details

import moxy.viewstate.MvpViewState

open class `CouponsDetailsView$$State` : MvpViewState<CouponsDetailsView>(), CouponsDetailsView
