/*
 * Sends the share request for the card given at construction and turns the outcome into view
 * commands, showing a progress dialog while the network call runs.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard

@InjectViewState
class ShareBonusCardPresenter(
    val bonusCard: BonusCard
)
    : BaseMvpPresenter<ShareBonusCardView>() {

    fun onShareClick(idNumber: String) {
        viewState.showProgressDialog(true)
        NetworkServices.shareBonusCard(
            bonusCard.bonusCardsPartnerId, bonusCard.bonusCardId, idNumber)
            .subscribe({
                viewState.showProgressDialog(false)
                viewState.onSuccess(idNumber)
            }, {
                it.printStackTrace()
                viewState.showProgressDialog(false)
                // An UnsupportedOperationException carries a message that becomes the dialog
                // subtitle; the message is force-unwrapped, so it must not be null. Any other
                // error gets a generic retry-later title and no subtitle.
                if (it is UnsupportedOperationException) {
                    viewState.onError(Strings.getInstance().errorOccurred(), it.message!!)
                } else {
                    viewState.onError(Strings.getInstance().errorRepeatLater(), null)
                }
            })
    }

}
