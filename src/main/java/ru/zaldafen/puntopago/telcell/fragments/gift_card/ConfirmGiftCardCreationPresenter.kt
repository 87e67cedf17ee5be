/*
 * Sends the gift-card creation request and turns the server's answer into view commands. On first
 * attach it pushes the recipient, the sum and the description to the view. onSendClicked shows
 * progress and calls createGiftCard. The answer then ends in success, in the error handler, or in
 * confirmCardPayment when a transaction code comes back. confirmCardPayment either opens a
 * card-action screen or shows an error, and it hides the progress dialog in each of its branches.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.InjectViewState

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy.CreateGiftCardStrategy
import ru.zaldafen.puntopago.telcell.models.GiftCardCreateRequest

/**
 * Класс, отвечающий за логику подтверждения отправки подарочной карты с суммой для зачисления на номер телефона получателя
 */
@InjectViewState
class ConfirmGiftCardCreationPresenter(private val giftCardCreateRequest: GiftCardCreateRequest) :
        BaseMvpPresenter<ConfirmGiftCardCreationView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // A null recipient or sum becomes an empty string. The description stays nullable, and the
        // fragment hides it when it is null or blank.
        viewState.showPaymentData(giftCardCreateRequest.recipient ?: "", giftCardCreateRequest.sum
                ?: "", giftCardCreateRequest.desc)
    }

    /**
     * Действие, исполняющееся при нажатии на кнопку "Отправить"
     * отправляет запрос на создание подарочной карты
     */
    fun onSendClicked() {
        viewState.showProgressDialog(true)

        NetworkServices.createGiftCard(giftCardCreateRequest)
                .subscribe({
                    // A transaction code takes priority over isSuccess, so a response with a code
                    // goes to card payment even when isSuccess is false. An unsuccessful response
                    // without a code is thrown as an exception instead of being handled here.
                    if (it.dataResponse.transCode != null) confirmCardPayment(it.dataResponse.transCode)
                    else if (!it.dataResponse.isSuccess) throw Exception()
                    else {
                        // The event is posted as sticky, so a balance subscriber that registers
                        // later still receives it.
                        EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BALANCE))
                        viewState.showProgressDialog(false)
                        viewState.showSuccessDialog()
                    }
                }, {
                    it.printStackTrace()
                    viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
                    viewState.showProgressDialog(false)
                })
    }

    private fun confirmCardPayment(transCode: String) {
        NetworkServices.payWithCreditCard(transCode, 100.0, null)
                .subscribe({
                    // Destructuring takes the first component of the response as data.
                    val (data) = it
                    if (!data.actionUrl.isNullOrEmpty()) {
                        // A non-empty action URL opens ActionWithCardFragment with
                        // CreateGiftCardStrategy, adding it to the back stack. The third argument
                        // is the negation of acqNeedUserInteraction.
                        viewState.switchFragment(ActionWithCardFragment.newInstance(data.actionUrl, CreateGiftCardStrategy(), !data.acqNeedUserInteraction), true)
                        viewState.showProgressDialog(false)
                    } else if (data.error != null) {
                        viewState.showProgressDialog(false)
                        viewState.showErrorDialog(data.error)
                    } else {
                        viewState.showProgressDialog(false)
                        viewState.showErrorDialog(Strings.getInstance().paymentNotFatalError())
                    }
                }, {
                    it.printStackTrace()

                    viewState.showProgressDialog(false)
                    viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
                })
    }
}
