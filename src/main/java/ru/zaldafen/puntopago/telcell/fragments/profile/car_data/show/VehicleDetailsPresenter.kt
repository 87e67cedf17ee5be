/*
 * Loads the parking end time for one vehicle id and reports it to the view, either as data or as
 * an error text.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show

import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class VehicleDetailsPresenter(private val vehicleId: Int) : MvpPresenter<VehicleDetailsView>() {
    /**
     * Runs only on the first attach, so the request is made once per presenter. The request runs
     * on the io scheduler, and the result is delivered on the main thread.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        NetworkServices.getCarParkingEndTime(vehicleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.isSuccess() && response.data.result == 0) {
                        // Data is passed on only when the response succeeds and result is 0. Any
                        // other response shows the text of the first error, with isError set to
                        // true.
                        viewState.setCarParkingEndTime(
                            response.data.vehicleParkingData.parkingExpiryDate, false
                        )
                    } else viewState.setCarParkingEndTime(
                        response?.errors!![0]?.text!!, true
                    )
                },
                { e ->
                    e.printStackTrace()
                    // A stream error, such as a network failure, shows a generic retry-later
                    // message instead.
                    viewState.setCarParkingEndTime(Strings.getInstance().errorRepeatLater(), true)
                }
            )
    }
}
