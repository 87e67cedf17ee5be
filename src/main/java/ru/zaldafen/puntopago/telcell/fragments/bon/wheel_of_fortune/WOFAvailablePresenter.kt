package ru.zaldafen.puntopago.telcell.fragments.bon.wheel_of_fortune

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices

@InjectViewState
class WOFAvailablePresenter : BaseMvpPresenter<WOFAvailableView>() {

    /**
     * The wheel opens only while the server holds an unplayed spin; otherwise the screen goes on
     * as without a wheel.
     */
    fun checkWOFAvailable() {
        viewState.showWheelAvailableProgress(true)
        NetworkServices.getIsWheelPlayingAvailable()
            .subscribe({ isAvailable ->
                viewState.showWheelAvailableProgress(false)
                if (isAvailable == true) viewState.showWheelOfFortune() else viewState.performBackAction()
            }, {
                it.printStackTrace()
                viewState.showWheelAvailableProgress(false)
                viewState.performBackAction()
            })
    }
}
