/*
 * Handles the choice of an insurance company in two chained network calls. The first call fetches
 * prices, and the chosen company is looked up in the JSON list it returns. On a match, the second
 * call confirms the contract and stores its number in DataToShow. The presenter then builds a
 * DetailDataMap from DataToShow.precheckObj and tells the view to move on. Any failed result,
 * invalid JSON, missing match or thrown error ends in standardErrorHandler.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_5

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.StringReader
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse.Data.InsurancePaymentDetails
import ru.zaldafen.puntopago.telcell.utils.ValidationUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class ASWAPropsPage5Presenter : MvpPresenter<ASWAPropsPage5View>() {
    /**
     * The progress dialog shown at the start is hidden on every path, either after navigation or
     * inside standardErrorHandler.
     */
    fun companyChosen(icId: Int?) {
        viewState.showProgressDialog(true)

        // The price request is keyed by the shared DataToShow.id, not by the company id, which
        // only filters the response.
        NetworkServices.getInsurancePrice(DataToShow.id.toString(), "GetPrice")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ getInsurancePriceResponse ->
                if (getInsurancePriceResponse.data.result == 0) {
                    // This flag records only whether a matching company was found. It is set while
                    // the confirmation request is still running, so the check below does not wait
                    // for that request's outcome.
                    var done = false

                    val json = getInsurancePriceResponse.data.results

                    // Invalid JSON skips parsing, leaving done false and producing the error
                    // dialog.
                    if (ValidationUtils.isValidJson(json)) {
                        val insuranceList: ArrayList<InsurancePaymentDetails> = Gson()
                                .fromJson(StringReader(json),
                                        object: TypeToken<ArrayList<InsurancePaymentDetails>>() {}.type)
                        // Stored before the search, so it is kept even when no entry matches.
                        DataToShow.icId = icId
                        for (insurance in insuranceList) {
                            // Each matching entry starts its own confirmation. For example, with
                            // entries of icId 3 and 7 and a choice of 7, one request is sent and
                            // the premium from the entry with icId 7 is used.
                            if (insurance.icId == icId) {
                                done = true
                                NetworkServices.confirmContract()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ confirmContractResponse ->
                                        if (confirmContractResponse.data.result == 0) {
                                            // The confirmation's results string becomes the
                                            // contract number.
                                            DataToShow.contractNumber = confirmContractResponse
                                                .data.results

                                            // Keys 0 to 9 are filled in a fixed order from the
                                            // precheck data.
                                            val detailDataMap = DetailDataMap()
                                            val dataObj = DataToShow.precheckObj

                                            detailDataMap[0] = DetailData(0, 0, dataObj.vehicleNumber)
                                            detailDataMap[1] = DetailData(0, 1, dataObj.clientIdentifier)
                                            detailDataMap[2] = DetailData(0, 2, dataObj.cbaName)
                                            detailDataMap[3] = DetailData(0, 3, dataObj.email)
                                            detailDataMap[4] = DetailData(0, 4, dataObj.startContractDate)
                                            detailDataMap[5] = DetailData(0, 5, dataObj.endContractDate)
                                            detailDataMap[6] = DetailData(0, 6, dataObj.companyName)
                                            detailDataMap[7] = DetailData(1, 0, dataObj.token)
                                            detailDataMap[8] = DetailData(1, 1, dataObj.contractNumber)
                                            detailDataMap[9] = DetailData(2, 0, dataObj.phoneNumber)
                                            
                                            // Navigation happens before the progress dialog is
                                            // hidden.
                                            viewState.showNextFragment(detailDataMap, insurance.premium)
                                            viewState.showProgressDialog(false)
                                        } else {
                                            standardErrorHandler()
                                        }
                                    }, { t: Throwable ->
                                        t.printStackTrace()
                                        standardErrorHandler()
                                    })
                            }
                        }
                    }

                    if (!done) {
                        standardErrorHandler()
                    }
                } else {
                    standardErrorHandler()
                }
            }, { t: Throwable ->
                t.printStackTrace()
                standardErrorHandler()
            })
    }

    /**
     * Hides progress first, so the error dialog is not left under a spinner.
     */
    private fun standardErrorHandler() {
        viewState.showProgressDialog(false)
        viewState.showErrorDialog()
    }
}
