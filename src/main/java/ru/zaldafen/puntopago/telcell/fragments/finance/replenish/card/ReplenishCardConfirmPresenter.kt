/*
 * Holds the replenish response data, card number and card id for one confirmation screen and shows
 * them once on first attach. On confirm it sends the replenish request and turns the reply into
 * navigation or a toast.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy.ReplenishWithCardStrategy
import ru.zaldafen.puntopago.telcell.models.cards.response.Data

@InjectViewState
class ReplenishCardConfirmPresenter(
    val paymentData: Data,
    val cardNumber: String,
    val cardId: Int
) : BaseMvpPresenter<ReplenishCardConfirmView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showCardName(cardNumber)
        // Missing values become "0". For example, sum "1000" with comC null shows "1000 AMD" as
        // the incoming amount and "0 AMD" as the commission.
        viewState.showPaymentAmounts("${paymentData.sum ?: "0"} AMD", "${paymentData.comC ?: "0"} AMD", "${paymentData.sumC ?: "0"} AMD")
    }

    fun onConfirmClicked(){
        viewState.showProgressDialog(true)
        // Sends the same sum that is shown as the incoming amount. The reply is destructured to
        // its first component, and each branch hides the progress dialog before its other command.
        NetworkServices.replenishFromCreditCard(cardId, paymentData.sum ?: "0", null).subscribe({ (data) ->
            data.apply {
                // A non-blank actionUrl wins over error.
                if (actionUrl.isNullOrBlank().not()) {
                    viewState.showProgressDialog(false)
                    viewState.switchFragment(
                        ActionWithCardFragment.newInstance(
                            actionUrl!!,
                            ReplenishWithCardStrategy(this), true
                        ), true
                    )
                } else if (error != null) {
                    viewState.showProgressDialog(false)
                    viewState.showToast(error!!)
                } else {
                    viewState.showProgressDialog(false)
                    viewState.showToast(Strings.getInstance().paymentNotFatalError())
                }
            }
        }, {
            // Any failure of the request reaches here and gets a generic message instead of
            // response text.
            viewState.showProgressDialog(false)
            it.printStackTrace()
            viewState.showToast(Strings.getInstance().errorRepeatLater())
        })
    }
}
