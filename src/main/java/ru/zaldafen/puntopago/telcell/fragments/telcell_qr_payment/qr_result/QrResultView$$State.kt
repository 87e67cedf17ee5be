/*
 * Moxy view state for QrResultView. Each call builds a command and hands it to beforeApply. If no
 * view is attached it stops there, and the queue replays the command on the next attach; otherwise
 * it calls every attached view and then afterApply. Both commands use AddToEndSingleStrategy, so
 * the queue keeps only the latest banner list and the latest image order.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import ru.zaldafen.puntopago.telcell.db.banner.screen.Image
import ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBanner

class `QrResultView$$State` : MvpViewState<QrResultView>(), QrResultView {

    override fun setScreenBannersData(banners: List<ScreenBanner>) {
        val command = SetScreenBannersDataCommand(banners)
        viewCommands.beforeApply(command)
        // With no view attached, the command stays queued by beforeApply and runs when a view next
        // attaches.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setScreenBannersData(banners)
        }
        viewCommands.afterApply(command)
    }

    override fun loadNewOrderImages(newImages: List<Image>) {
        val command = LoadNewOrderImagesCommand(newImages)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.loadNewOrderImages(newImages)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The queue applies this to a view that attaches later, using the list it was built with.
     */
    inner class SetScreenBannersDataCommand(val banners: List<ScreenBanner>) :
        ViewCommand<QrResultView>("setScreenBannersData", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: QrResultView) {
            mvpView.setScreenBannersData(banners)
        }
    }

    inner class LoadNewOrderImagesCommand(val newImages: List<Image>) :
        ViewCommand<QrResultView>("loadNewOrderImages", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: QrResultView) {
            mvpView.loadNewOrderImages(newImages)
        }
    }
}
