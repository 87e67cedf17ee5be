/*
 * Lists the calls the favorite-group presenter makes on its screen, with Moxy strategies
 * controlling replay. A new favorites list clears every queued command, and progress visibility
 * keeps only its latest value. Toasts and navigation run once and are then dropped, while the
 * unannotated calls accumulate in order.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.group

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

interface FavoriteGroupView : MvpView {
    @StateStrategyType(value = SingleStateStrategy::class)
    fun showFavorites(favoritesList: List<FavoritePayment>)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setProgressVisibility(isShowing: Boolean)

    fun setTransactionDataAfterSumEdited(transactionData: TransactionData)

    fun groupNameChanged()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showToast(errorRepeatLater: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showNextFragment(fragment: Fragment)

    fun updateFavorite(it: FavoritePayment)
}
