/*
 * Starts the licence check and the car request together. The car list is shown first with
 * finesLoaded false. loadFines then asks for each car's fines in turn and, once all have answered,
 * shows the same list again with finesLoaded true. Fine data is written into the shared
 * VehicleFullData objects, so the second initList call sees the fines without building a new list.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_list

import moxy.InjectViewState
import moxy.MvpPresenter

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.car.VehicleFullData

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The client's cars, shown at once and again when the fines of every car have come, and the
 * points of the driving licence last checked.
 */
@InjectViewState
class AttachedVehicleListPresenter : MvpPresenter<MyCarsListView>() {

    fun loadData() {
        loadLicensePoints()
        viewState.showSwipe()
        NetworkServices.getCarData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ carModels ->
                val cars = ArrayList(carModels.data.vehicles.map { VehicleFullData().apply { vehicle = it } })
                viewState.initList(cars, false)
                loadFines(cars)
            }, {
                it.printStackTrace()
                viewState.hideSwipe()
            })
    }

    private fun loadFines(cars: ArrayList<VehicleFullData>) {
        // concatMap keeps the fine requests one after another in car order, and a single failure
        // ends the whole chain. The vehicle set in loadData is what makes the !! hold here.
        Observable.from(cars)
            .concatMap { car ->
                NetworkServices.getCarFines(car.vehicle!!.vehicleId)
                    .doOnNext { car.vehicleFineData = it.carFinesData?.vehicleFines }
            }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.initList(cars, true)
            }, {
                it.printStackTrace()
                viewState.hideSwipe()
                viewState.onFineRequestFail()
            })
    }

    private fun loadLicensePoints() {
        val ssn = Prefs.getLicenseSsn()
        // Without a saved licence number, no check is made and the licence views are left
        // untouched.
        if (ssn.isNullOrBlank()) return
        viewState.showSsnNumber(ssn)
        viewState.showLicenseProgress(true)
        NetworkServices.checkLicense(ssn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showLicenseProgress(false)
                // A missing points value is shown as an empty string.
                viewState.showLicensePoints(it.licenseData?.pointsAvailable ?: "")
            }, {
                it.printStackTrace()
                viewState.showLicenseProgress(false)
            })
    }
}
