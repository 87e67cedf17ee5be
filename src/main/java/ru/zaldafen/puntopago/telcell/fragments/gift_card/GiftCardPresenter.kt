/*
 * Loads the gift card list and settings from NetworkServices, pushes them to the GiftCardView, and
 * turns card and create-card taps into fragment switches. Loading starts on the first view attach
 * and repeats whenever an UpdateEvent carrying UPDATE_GIFT_CARDS arrives. Those events come over
 * the default EventBus, which the presenter joins on first attach and leaves in onDestroy.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.InjectViewState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.GiftCard
import ru.zaldafen.puntopago.telcell.models.GiftCardSettings

@InjectViewState
class GiftCardPresenter : BaseMvpPresenter<GiftCardView>() {
    /**
     * Null until the first successful load; onCreateCardClicked depends on it.
     */
    private var giftCardSettings: GiftCardSettings? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        updateGiftCards()
    }

    fun onGiftCardLicked(giftCard: GiftCard) {
        viewState.switchFragment(GiftCardDetailsFragment.newInstance(giftCard), "")
    }

    /**
     * Opens the create screen only when settings are loaded and have at least one colour. Before
     * any load has succeeded, or with a null or empty colour list, a toast is shown instead.
     */
    fun onCreateCardClicked() {
        giftCardSettings?.let {
            if ((it.colorList?.isNotEmpty()) == true) {
                viewState.switchFragment(CreateGiftCardFragment.newInstance(it), "create_gift_f_tag")
                return
            }
        }
        viewState.showToast(Strings.getInstance().errorRepeatLater())
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateEvent) {
        if (event.`object` == UpdateEvent.UPDATE_GIFT_CARDS) {
            updateGiftCards()
        }
    }

    private fun updateGiftCards() {
        viewState.showProgress(true)
        NetworkServices.getGiftCardList()
            .subscribe({
                viewState.showProgress(false)
                val style = it.style.cardList
                giftCardSettings = GiftCardSettings(style, it.minAmount, it.maxAmount)
                viewState.showCardList(it.cardList)
            }, {
                it.printStackTrace()
                viewState.showProgress(false)
                // A failure shows an empty list, so the fragment falls back to its placeholder;
                // settings from an earlier success are kept.
                viewState.showCardList(listOf())
            })
    }
}
