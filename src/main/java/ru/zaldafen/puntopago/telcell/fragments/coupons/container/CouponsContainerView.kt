/*
 * Declares the coupons container screen on top of CouponsListView, with the Moxy strategy for each
 * method given by its annotation. State setters such as the counts, lists and sync spinner keep
 * only their latest call for replay. The toast and the fragment switch are delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons.container

import androidx.fragment.app.Fragment
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon
import ru.zaldafen.puntopago.telcell.fragments.coupons.CouponsListView
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.GoodsHistory

interface CouponsContainerView : CouponsListView {
    /**
     * Redeclared without an annotation. The recording class applies AddToEndStrategy to these two,
     * so every show and hide call is kept in order.
     */
    override fun showProgress()

    override fun hideProgress()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setCurrentState(state: Int)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showTickets(list: List<Coupon>)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showBonCoupons(list: List<GoodsHistory>)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showGiftCoupons(list: List<GiftCoupon>)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setCounts(coupons: Int, tickets: Int)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setBonCouponsCount(bonCoupons: Int)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setGiftCouponsCount(giftCoupons: Int)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showSyncProgress(isVisible: Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)
}
