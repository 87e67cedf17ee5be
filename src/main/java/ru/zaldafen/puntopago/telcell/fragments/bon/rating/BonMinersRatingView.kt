/*
 * Declares what a Moxy presenter can push to the miners rating screen: the week's miners, the
 * current user and its list position, pagination, and a winner.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.rating

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiner
import ru.zaldafen.puntopago.telcell.models.bon.MinerWinner

interface BonMinersRatingView : MvpView {

    fun showBonMinersAndUser(bonMinersOfWeek: List<BonMiner>)

    /**
     * The winner is shown once and not replayed when a view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMinerWinner(lastMiner: MinerWinner)

    fun setCurrentUser(currentUserMiner: BonMiner)

    fun setBottomUserDetachedDecoration(currentUserPosition: Int)

    fun setPagination()
}
