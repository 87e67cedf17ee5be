/*
 * Declares the view callback that shows a card's bank name.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list.card

import moxy.MvpView

interface CardView : MvpView {

    fun setBankName(bankName: String)

}
