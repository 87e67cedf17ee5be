/*
 * These are the screen callbacks QrResultPresenter drives: first the banner list read back from
 * the database, then each rotated image order. The interface-level strategy keeps only the latest
 * call of each.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.db.banner.screen.Image
import ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBanner

@StateStrategyType(AddToEndSingleStrategy::class)
interface QrResultView : MvpView {

    fun setScreenBannersData(banners: List<ScreenBanner>)

    fun loadNewOrderImages(newImages: List<Image>)
}
