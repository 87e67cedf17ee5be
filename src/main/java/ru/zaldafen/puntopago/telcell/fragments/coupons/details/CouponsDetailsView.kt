/*
 * Empty view contract that the fragment implements, declaring no view commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons.details

import moxy.MvpView

interface CouponsDetailsView : MvpView {
}
