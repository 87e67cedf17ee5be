/*
 * Maps the outcome of a card action to gift-card screens on the view: success opens the gift-card
 * success dialog, and either failure shows a gift-card error, with a generic retry-later text when
 * no message is given.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardView

class CreateGiftCardStrategy : ActionCardStrategy, Serializable {

    override fun success(cardView: ActionWithCardView?) {
        cardView?.showSuccessGiftCardDialog()
    }

    override fun failed(cardView: ActionWithCardView?) {
        cardView?.showErrorGiftCard(Strings.getInstance().errorRepeatLater())
    }

    override fun failed(cardView: ActionWithCardView?, message: String) {
        cardView?.showErrorGiftCard(message)
    }
}
