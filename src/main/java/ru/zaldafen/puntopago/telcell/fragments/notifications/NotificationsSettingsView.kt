/*
 * Defines the calls a presenter makes on the notification settings screen; under AddToEndStrategy
 * each call is queued in order and replayed to views that attach later.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.NotificationSetting

@StateStrategyType(value = AddToEndStrategy::class)
interface NotificationsSettingsView : MvpView {
    fun showProgressDialog(isVisible: Boolean)
    fun showSettings(settingList: List<NotificationSetting>)
    fun showError()
    fun showToast(errorRepeatLater: String)
    fun showPrevFragment()
    fun setExpressPaymentEnabled(isEnabled: Boolean)
}
