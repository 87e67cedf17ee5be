/*
 * Keeps the partner and card lists in step with DbHelper, the server and the event bus.
 * onFirstViewAttach registers on the bus, shows both stored lists at once, then fetches both from
 * the server and stores each reply in DbHelper before showing it. Every card list, stored or
 * fetched, goes through showCards, which splits the list and opens the pending card at most once.
 * Creating a card, answering a shared card and an UPDATE_BONUS_CARDS event all end in updateCards.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.InjectViewState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.CreateNewBonusCardCheckFunc
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardMerch

/**
 * The partners and the account's bonus cards: the stored lists first, then the server's. Cards
 * shared with the account and not yet accepted are listed apart. [openId] names a card (or a
 * partner, for its card) to open once the list holds it.
 */
@InjectViewState
class BonusCardsPresenter(private var openId: String?) : BaseMvpPresenter<BonusCardsView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Registered here and released in onDestroy, so UpdateEvent reaches the presenter for its
        // whole life, including while no view is attached.
        regEventBus()
        viewState.showMerchList(DbHelper.getInstance().bonusCardMerchList)
        showCards(DbHelper.getInstance().bonusCardList)
        // A failure here is only printed, and the stored partner list stays on screen.
        NetworkServices.getBonusCardsMerch().subscribe({
            DbHelper.getInstance().putBonusCardMerchList(it)
            viewState.showMerchList(it)
        }, { it.printStackTrace() })
        updateCards()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateEvent) {
        // Other UpdateEvent kinds are ignored.
        if (event.`object` == UpdateEvent.UPDATE_BONUS_CARDS) updateCards()
    }

    fun updateCards(cardToOpen: String? = null) {
        // The id replaces openId only when one is given, so a plain reload keeps any id still
        // waiting to be opened.
        if (cardToOpen != null) openId = cardToOpen
        viewState.showSyncProgress(true)
        NetworkServices.getBonusCardList().subscribe({
            viewState.showSyncProgress(false)
            DbHelper.getInstance().putBonusCardList(it)
            showCards(it)
        }, {
            it.printStackTrace()
            viewState.showSyncProgress(false)
            // The error text is shown only when nothing is stored; otherwise the stored cards
            // already shown stay as they are.
            if (DbHelper.getInstance().bonusCardList.isEmpty())
                viewState.showErrorScreen(Strings.getInstance().errorRepeatLater())
        })
    }

    private fun showCards(cards: List<BonusCard>) {
        // partition keeps list order. Example: statuses [SHARED_STATUS, other, SHARED_STATUS] give
        // shared = cards 1 and 3 and own = card 2.
        val (shared, own) = cards.partition { it.sharedStatus == BonusCard.SHARED_STATUS }
        viewState.showShareCardList(shared)
        viewState.showBonusCardList(own)
        // Only own cards are searched, and openId may match either the card id or the partner id,
        // with the first match winning. openId is cleared before opening, so later lists (the
        // server reply, event reloads) do not open the card again.
        own.firstOrNull { it.bonusCardId == openId || it.bonusCardsPartnerId == openId }?.let {
            openId = null
            viewState.openBonusCardScreen(it)
        }
    }

    fun createCard(merch: BonusCardMerch) {
        viewState.showProgressDialog(true)
        // An exception thrown inside CreateNewBonusCardCheckFunc's mapping also reaches the error
        // branch below.
        NetworkServices.createNewBonusCard(merch.bonusCardsPartnerId)
            .map(CreateNewBonusCardCheckFunc)
            .subscribe({
                viewState.showProgressDialog(false)
                // The fragment answers by calling updateCards with this id, and the reload then
                // opens the new card.
                viewState.processCreateCardSuccess(it.bonusCardId)
            }, {
                it.printStackTrace()
                viewState.showProgressDialog(false)
                viewState.processCreateCardError()
            })
    }

    /**
     * Accepts or refuses a card shared with the account, then reloads the list.
     */
    fun answerSharedCard(card: BonusCard, isAccepted: Boolean) {
        viewState.showProgressDialog(true)
        // Both answers use the same call, and isAccepted tells the server which one was chosen.
        NetworkServices.acceptSharedBonusCard(isAccepted, card.bonusCardsPartnerId, card.bonusCardId)
            .subscribe({
                viewState.showProgressDialog(false)
                updateCards()
            }, {
                it.printStackTrace()
                viewState.showProgressDialog(false)
                // Here the failure uses the inline error text, not a dialog as createCard does.
                viewState.showErrorScreen(Strings.getInstance().errorRepeatLater())
            })
    }
}
