/*
 * Declares what the license screen can show: showSsn and showToast use a one-time strategy so they
 * are not replayed on reattach, while the other two carry no annotation.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.license

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.KeyValue

interface CheckLicenseView : MvpView
{
    fun showLicense(list: List<KeyValue>)
    fun showProgress(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSsn(ssn: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message: String)
}
