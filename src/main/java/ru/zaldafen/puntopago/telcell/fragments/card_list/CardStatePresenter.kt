/*
 * Tracks which card is selected in the card list. A click posts the CardItem to the default
 * EventBus, and each registered presenter gets it on the main thread. A presenter skips a card
 * whose id_2 matches the one it last showed, and otherwise pushes showCardState to its views.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list

import moxy.InjectViewState

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.models.cards.CardItem

@InjectViewState
class CardStatePresenter : BaseMvpPresenter<CardStateView>() {

    /**
     * Last card pushed to the view, and null until the first selection, so the first non-null card
     * always passes the check in cardSelected. Example: posting A (id_2=1), then A again, then B
     * (id_2=2) shows A, skips the second A, then shows B.
     */
    private var currentCard: CardItem? = null

    fun cardClicked(cardItem: CardItem?) {
        EventBus.getDefault().post(cardItem)
    }

    private fun cardSelected(cardItem: CardItem?){
        cardItem?.let {
            // Dedup is by id_2: a second click on the same card does not re-emit showCardState.
            if (currentCard?.id_2 != it.id_2){
                viewState.showCardState(it)
                currentCard = it
            }
        }
    }

    /**
     * Receives posts only while this presenter is registered with EventBus; regEventBus is called
     * on first attach and unRegEventBus on destroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(cardItem: CardItem?) {
        cardItem?.let {
            cardSelected(it)
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        regEventBus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegEventBus()
    }
}
