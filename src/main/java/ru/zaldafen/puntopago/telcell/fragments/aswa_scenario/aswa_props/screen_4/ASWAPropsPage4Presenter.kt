/*
 * Confirms step four with two network requests in a row and reports the outcome to the view.
 * onConfirm shows the progress dialog and asks the server to update the data by token. Only a
 * result of 0 leads to fetching the insurance companies for DataToShow.id. Both requests run on
 * the io scheduler and deliver on the main thread. Any non-zero result or stream error goes to
 * standardErrorHandler, which hides the progress and shows the error dialog.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_4

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.StringReader
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class ASWAPropsPage4Presenter : MvpPresenter<ASWAPropsPage4View>() {

    fun onConfirm() {
        viewState.showProgressDialog(true)
        NetworkServices.customApiUpdateDataByToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.data.result == 0) {
                    // The progress dialog stays visible during this second request. It is hidden
                    // either on its success or in standardErrorHandler.
                    getInsuranceCompanies()
                } else {
                    standardErrorHandler()
                }
            }, { ex ->
                ex.printStackTrace()
                standardErrorHandler()
            })
    }

    private fun getInsuranceCompanies() {
        NetworkServices.getInsuranceCompanies(DataToShow.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.data.result == 0) {
                    viewState.showProgressDialog(false)
                    val gson = Gson()
                    // The results field holds JSON as a string. It is parsed a second time, with a
                    // TypeToken, into the nested companies structure. The list from companyList
                    // goes to the view without checks.
                    val companiesResponse = gson.fromJson<PropsResponse.Data.InsuranceCompaniesResponse>(
                        StringReader(response.data.results),
                        object : TypeToken<PropsResponse.Data.InsuranceCompaniesResponse>() {}.type
                    )
                    viewState.showNextFragment(companiesResponse.response.companies.companyList)
                } else {
                    standardErrorHandler()
                }
            }, { ex ->
                ex.printStackTrace()
                standardErrorHandler()
            })
    }

    /**
     * The progress dialog is hidden first, so the error dialog does not appear on top of a spinner
     * that stays visible.
     */
    private fun standardErrorHandler() {
        viewState.showProgressDialog(false)
        viewState.showErrorDialog()
    }
}
