/*
 * Declares what the presenter shows on the bonus cards screen. Each method's Moxy strategy decides
 * how its call is queued for views that attach later.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardMerch

interface BonusCardsView: MvpView {
    /**
     * AddToEndSingle keeps only this method's latest call, so a re-attached view sees the current
     * state.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isShowing:Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showMerchList(merchList: List<BonusCardMerch>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showBonusCardList(bonusList: List<BonusCard>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showShareCardList(bonusList: List<BonusCard>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showErrorScreen(error: String)

    /**
     * OneExecution calls reach a view once and are then dropped, so events such as navigation are
     * not replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun processCreateCardSuccess(bonusCardId: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun processCreateCardError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openBonusCardScreen(bonusCard: BonusCard)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSyncProgress(isVisible: Boolean)

}
