/*
 * Declares the commands CarFinesListPresenter sends to its screen. Each command has a Moxy state
 * strategy that decides whether it is kept for a view attached later.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_fines_list

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.car.CarFines
import ru.zaldafen.puntopago.telcell.models.products.ProductData

@StateStrategyType(AddToEndSingleStrategy::class)
interface CarFinesListView : MvpView {
    /**
     * AddToEndSingleStrategy keeps only the latest call, so a reattached view gets the last shown
     * or hidden state.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)
    /**
     * OneExecutionStateStrategy delivers the list once, and waits for a view if none is attached.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun loadList(list: ArrayList<CarFines.ViolationRequisiteData>)
    /**
     * SkipStrategy commands are not stored, so an update or navigation sent while no view is
     * attached is lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun updateItem(data: CarFines.ViolationRequisiteData)
    @StateStrategyType(SkipStrategy::class)
    fun showNextFragment(fragment: Fragment)
    @StateStrategyType(SkipStrategy::class)
    fun showNextFragment(violation: CarFines.ViolationRequisiteData, productData: ProductData?)
}
