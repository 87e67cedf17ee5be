/*
 * Commands that the page-4 presenter sends to its screen. The StateStrategyType annotations decide
 * how the generated view state keeps each command for views that attach later.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_4

import java.util.ArrayList
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse

interface ASWAPropsPage4View : MvpView {

    /**
     * Has no annotation here. The generated state uses AddToEndStrategy for it.
     */
    fun showToast(message: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showNextFragment(list: ArrayList<PropsResponse.Data.InsuranceCompaniesResponse.Response.Companies.InsuranceCompanyModel>)

    @StateStrategyType(SkipStrategy::class)
    fun showErrorDialog()
}
