/*
 * Lists the calls the car list presenter makes on its view, each tagged with how Moxy keeps it for
 * views that attach later. For the licence and list calls only the latest call is kept. Swipe
 * calls are not kept at all, and a fine failure is kept until it has been delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_list

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.car.VehicleFullData

interface MyCarsListView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSsnNumber(ssn: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLicenseProgress(isVisible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLicensePoints(points: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun initList(cars: List<VehicleFullData>?, finesLoaded: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showSwipe()

    @StateStrategyType(SkipStrategy::class)
    fun hideSwipe()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onFineRequestFail()
}
