/*
 * Declares what GiftCardPresenter can ask of the gift card screen. Only the latest list and
 * progress state are replayed to a newly attached view, while fragment switches and toasts run
 * once.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.GiftCard

@StateStrategyType(AddToEndSingleStrategy::class)
interface GiftCardView : MvpView {

    fun showCardList(cardList: List<GiftCard>)

    fun showProgress(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment, tag: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(errorRepeatLater: String)

}
