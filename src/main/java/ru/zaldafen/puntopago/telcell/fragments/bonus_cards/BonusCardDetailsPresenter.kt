/*
 * Drives the details screen of one bonus card: it asks NetworkServices for the card's balance or
 * for its removal, and reports each outcome only through viewState commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.InjectViewState
import org.greenrobot.eventbus.EventBus
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

@InjectViewState
class BonusCardDetailsPresenter(val bonusCard: BonusCard) : BaseMvpPresenter<BonusCardDetailsView>() {

    fun updateBalance() {
        // A card without merchCard sends a null partner id; both success and error end the pull
        // spinner.
        NetworkServices.getBonusCardBalance(bonusCard.merchCard?.bonusCardsPartnerId, bonusCard.bonusCardId).subscribe({
            // A null balance leaves the shown balance and time unchanged, yet the pull spinner
            // still stops.
            if (it.balance != null) {
                viewState.updateBalance("${it.balance} ${it.currName}", DateTimeUtils.getCurrentTimeWithLocale())
            }
            viewState.hidePullProgress()
        }) {
            viewState.hidePullProgress()
        }
    }

    fun deleteCard() {
        viewState.showProgressDialog(true)
        NetworkServices.deleteBonusCard(bonusCard.merchCard?.bonusCardsPartnerId, bonusCard.bonusCardId).subscribe({
            // ask other screens to reload their data
            EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BONUS_CARDS))
            // Both sticky events go out even when the server answers false, so other screens
            // reload after any completed reply.
            EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BALANCE))
            viewState.showProgressDialog(false)
            if (it) {
                viewState.showPrevFragment()
            } else viewState.showToast(Strings.getInstance().errorRepeatLater())
        }) {
            viewState.showProgressDialog(false)
            it.printStackTrace()
            viewState.showToast(Strings.getInstance().errorRepeatLater())
        }
    }
}
