/*
 * Runs the vehicle lookup for the first props page as a chain of three requests, with each
 * response read before the next request starts. First checkVehicle runs on the IO scheduler and
 * its result is handled on the main thread. A successful result is parsed from JSON and copied
 * into the shared DataToShow object. Then getUserEDB stores the bonus/malus value, and
 * getVehicleTypes fetches the vehicle use-type directory that is handed to showNextFragment. The
 * failure branches go through standardErrorHandler, so the progress dialog shown at the start is
 * hidden again before an error is shown.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_1

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.aswa.FirstPropsData
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.ValidationUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.StringReader

@InjectViewState
class ASWAPropsPage1Presenter : MvpPresenter<ASWAPropsPage1View>() {

    /**
     * A result code of 0 means success. Any other code, invalid JSON or a stream error leads to
     * the generic error dialog.
     */
    fun sendProps(data: FirstPropsData) {
        // Shown before the request starts. Each branch below hides it: directly, through
        // standardErrorHandler, or after the next fragment is shown.
        viewState.showProgressDialog(true)
        NetworkServices.checkVehicle(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.data.result == 0) { //got data successfully
                        if (ValidationUtils.isValidJson(response.data.results.toString())) {
                            val result: PropsResponse.Data.CheckVehicleResult = Gson().fromJson(
                                    StringReader(response.data.results),
                                    object : TypeToken<PropsResponse.Data.CheckVehicleResult>() {

                                    }.type)
                            // A missing token means the vehicle check gave nothing to continue
                            // with. The server message is shown if there is one, and the generic
                            // error otherwise.
                            if (result.token.isNullOrEmpty()) {
                                viewState.showProgressDialog(false)
                                if (result.message.isNotEmpty()) {
                                    viewState.showDialog(result.message)
                                } else {
                                    standardErrorHandler()
                                }
                            } else {
                                // These values are written to DataToShow only after a token is
                                // present, so a failed check leaves the earlier values in place.
                                DataToShow.carModel = result.vehicleMark + " " + result.vehicleModel
                                DataToShow.fullName = result.firstName + " " + result.lastName
                                DataToShow.carPower = result.horsePower
                                DataToShow.token = result.token
                                // The id comes from the request data, not from the server
                                // response.
                                DataToShow.id = data.id
                                // The start date is optional, and DataToShow.startContractDate is
                                // left unchanged when it is empty. The text is read as a
                                // millisecond-style long and formatted with a literal T between
                                // the date and the time. Splitting on T and joining with a space
                                // turns that separator into a space.
                                if (result.suggestedStartDate.isNotEmpty()) {
                                    val date = DateTimeUtils.getDate(result.suggestedStartDate.toLong(), "yyyy-MM-dd'T'HH:mm")
                                    val list = date.split("T")
                                    DataToShow.startContractDate = list[0] + " " + list[1]
                                }
                                // Uses the serviceId from the checkVehicle response and the holder
                                // id as text. Nothing is read from this response until the vehicle
                                // check has succeeded.
                                NetworkServices.getUserEDB(response.data.serviceId, result.policyHolderId.toString())
                                        .subscribe({ response ->
                                            if (response.data.result == 0) { //got data successfully
                                                // The raw results string is stored as it arrives,
                                                // with no JSON parsing.
                                                DataToShow.bonusMalus = response.data.results //save bonus/malus
                                                EDBSuccessfullyGot(response)
                                            } else {
                                                standardErrorHandler()
                                            }
                                        }, { e ->
                                            e.printStackTrace()
                                            standardErrorHandler()
                                        })
                            }
                        } else {
                            standardErrorHandler()
                        }
                    } else {
                        standardErrorHandler()
                    }
                          }, { e ->
                    e.printStackTrace()
                    standardErrorHandler()
                })
    }

    /**
     * Only called with a result code of 0, so the check below always passes on the path from
     * sendProps.
     */
    private fun EDBSuccessfullyGot(response: PropsResponse) {
        if (response.data.result == 0) {
            // "GetVehicleUseTypes" names the directory to fetch, and it is sent under the same
            // serviceId as before.
            NetworkServices.getVehicleTypes(response.data.serviceId, "GetVehicleUseTypes")
                    .subscribe({ response ->
                        if (response.data.result == 0) {
                            // got data successfully
                            if (ValidationUtils.isValidJson(response.data.results)) {
                                // A Gson parse or mapping failure is caught here and handled the
                                // same way as a failed request.
                                try {
                                    val result: ArrayList<PropsResponse.Data.VehicleTypeDirectoryResponse> = Gson().fromJson(
                                            StringReader(response.data.results),
                                            object : TypeToken<ArrayList<PropsResponse.Data.VehicleTypeDirectoryResponse>>() {}.type)
                                    // The next fragment gets the list first, and the progress
                                    // dialog is hidden afterwards.
                                    viewState.showNextFragment(result)
                                    viewState.showProgressDialog(false)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    standardErrorHandler()
                                }
                            } else {
                                standardErrorHandler()
                            }
                        } else {
                            standardErrorHandler()
                        }
                    }, { e ->
                        e.printStackTrace()
                        standardErrorHandler()
            })
        }
    }

    /**
     * Used by the failure branches: the progress dialog is hidden first, then the generic error
     * dialog is shown.
     */
    private fun standardErrorHandler() {
        viewState.showProgressDialog(false)
        viewState.showErrorDialog()
    }
}
