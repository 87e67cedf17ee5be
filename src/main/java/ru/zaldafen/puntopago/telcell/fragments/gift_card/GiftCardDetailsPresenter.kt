/*
 * Accepts a gift card over the network and reports progress, success or failure to the details
 * view.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.InjectViewState

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.GiftCard
import rx.subscriptions.CompositeSubscription

@InjectViewState
class GiftCardDetailsPresenter : BaseMvpPresenter<GiftCardDetailsView>() {

    private val requests = CompositeSubscription()

    fun acceptCardClicked(giftCard: GiftCard) {
        viewState.showProgress(true)
        val request = NetworkServices.acceptGiftCard(
            cardId = giftCard.giftCardId
        ).subscribe(
            {
                // A reply not marked successful, or one with no dataResponse, throws here. RxJava
                // then routes it to the error handler below, which hides progress and shows a
                // message asking to try again later.
                if (!it.dataResponse!!.isSuccess) {
                    throw Exception()
                }
                // Posted as sticky events so that balance and gift-card screens that register
                // later still receive the update.
                EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BALANCE))
                EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_GIFT_CARDS))
                viewState.showProgress(false)
                viewState.showSuccessDialog()
            },
            {
                it.printStackTrace()
                viewState.showProgress(false)
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
            }
        )
        requests.add(request)
    }

    override fun onDestroy() {
        // Unsubscribing cancels a pending accept so that its callbacks do not reach the view state
        // after destruction.
        requests.unsubscribe()
        super.onDestroy()
    }
}
