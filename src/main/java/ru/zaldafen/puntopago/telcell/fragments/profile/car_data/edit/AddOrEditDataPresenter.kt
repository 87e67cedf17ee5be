/*
 * Saves a car to the user's profile or deletes a saved one, and reports each outcome to the
 * attached AddOrEditDataView through viewState. Every request shows the progress dialog first.
 * Both the success callback and the error callback hide it again, so the two visibility calls come
 * in pairs. A result code of 0 counts as success. Any other code shows a repeat-later dialog,
 * while a thrown error is only printed.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.edit

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.AnalyticsType
import ru.zaldafen.puntopago.telcell.models.car.AddDataToProfileResponse
import ru.zaldafen.puntopago.telcell.models.car.Car
import ru.zaldafen.puntopago.telcell.models.car.CarDeletedResponse
import rx.functions.Action1

@InjectViewState
class AddOrEditDataPresenter : BaseMvpPresenter<AddOrEditDataView>() {

    fun addCarData(car: Car, carId: Int?) {
        viewState.showProgressDialog(true)
        // A null carId selects the add request. A non-null one goes to the two-argument overload,
        // which edits the car with that id.
        if (carId == null) {
            NetworkServices.addDataToProfile(car)
                .subscribe(Action1<AddDataToProfileResponse> { response ->
                    if (response.data?.result == 0) {
                        viewState.startShowDataFragment()
                    } else {
                        viewState.showDialog(Strings.getInstance().errorRepeatLater())
                    }
                    viewState.showProgressDialog(false)

                    // The analytics event follows every add response, whatever its result code,
                    // but is never sent on edit or on error.
                    NetworkServices.sendAnalytics(AnalyticsType.AppFlyerEvent(),
                        "attach_vehicle", null)
                }, Action1<Throwable> { e ->
                    e.printStackTrace()
                    viewState.showProgressDialog(false)
                })
        } else {
            NetworkServices.addDataToProfile(car, carId)
                .subscribe(Action1<AddDataToProfileResponse> { response ->
                    if (response.data?.result == 0) {
                        viewState.startShowDataFragment()
                    } else {
                        viewState.showDialog(Strings.getInstance().errorRepeatLater())
                    }
                    viewState.showProgressDialog(false)
                }, Action1<Throwable> { e ->
                    e.printStackTrace()
                    viewState.showProgressDialog(false)
                })
        }
    }

    fun deleteCar(carId: Int?) {
        // A missing id is sent as -1 rather than skipping the request.
        val id = carId ?: -1
        viewState.showProgressDialog(true)
        NetworkServices.deleteCar(id)
            .subscribe(Action1<CarDeletedResponse> { response ->
                viewState.showProgressDialog(false)
                if (response.dataResponse.result == 0) {
                    viewState.onCarDeleted()
                } else {
                    viewState.showDialog(Strings.getInstance().errorRepeatLater())
                }
            }, Action1<Throwable> { e ->
                e.printStackTrace()
                viewState.showProgressDialog(false)
            })
    }
}
