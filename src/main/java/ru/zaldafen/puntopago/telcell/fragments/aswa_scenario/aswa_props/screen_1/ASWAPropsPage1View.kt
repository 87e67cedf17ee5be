/*
 * Screen contract for the first props page. Methods marked SkipStrategy are one-off events that
 * are not replayed. The queuing of the others is set by the generated state class.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_1

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse

interface ASWAPropsPage1View : MvpView {
    /**
     * Called with true before the request chain starts and false when it ends.
     */
    fun showProgressDialog(isVisible : Boolean)

    fun showToast(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun showNextFragment(list: ArrayList<PropsResponse.Data.VehicleTypeDirectoryResponse>)

    @StateStrategyType(SkipStrategy::class)
    fun showErrorDialog()

    @StateStrategyType(SkipStrategy::class)
    fun showDialog(message: String)
}
