/*
 * Drives the screen that saves a CovidQr record. When the presenter first gets a view, it fills
 * the name field and loads the list of earlier names for suggestions. On the create action it
 * checks the text fields, inserts a CovidQr row into App.db and then closes the screen. Database
 * and network work runs on the io scheduler, and the Rx callbacks that touch viewState are
 * observed on the main thread. The name comes from the stored user data when both first and last
 * name are non-blank; otherwise it comes from a network request, and a complete reply is written
 * back to the stored data.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import android.content.Context
import android.location.Geocoder
import android.location.Location
import java.util.Locale
import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import moxy.MvpPresenter
import org.joda.time.DateTime
import org.joda.time.MutableDateTime
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneData
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class CreateCovidQrPresenter : MvpPresenter<CreateCovidQrView>() {
	/**
	 * Moxy calls this once per presenter, not on every re-attach, so the name and suggestions load
	 * once and reach later views through the view state.
	 */
	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		getFio()
		getAutoFillFio()
	}

	fun onCreateClicked(
		endTime: String,
		aim: String,
		endAddress: String,
		startAddress: String,
		startTime: String,
		fio: String,
		startDate: MutableDateTime?,
		endDate: MutableDateTime?
	) {
		// Only the six text fields are checked, and a whitespace-only value such as "  " counts as
		// empty. The two dates are not checked here.
		if (
			!isFieldsFilled(
				startTime,
				endTime,
				startAddress,
				endAddress,
				aim,
				fio
			)
		) {
			val allFieldsMustBeFilled = Strings.getInstance().allFieldsMustBeFilled()
			viewState.showToast(allFieldsMustBeFilled)
			return
		}

		val now = DateTime.now()
		val timestamp = now.millis
		// A missing date is stored as 0L instead of blocking the save.
		val startTimeLong = startDate?.millis ?: 0L
		val endTimeLong = endDate?.millis ?: 0L


		val qr = CovidQr(
			timestamp,
			fio,
			startAddress,
			endAddress,
			startTimeLong,
			endTimeLong,
			aim
		)

		// The insert runs on io. Success closes the screen, and failure shows the generic error
		// toast, leaving the form as it was.
		Observable.fromCallable { App.db.covidQrDao.insert(qr) }
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
					   viewState.closeScreen()
				   }, {
					   it.printStackTrace()
					   val error = Strings.getInstance().error()
					   viewState.showToast(error)

				   })
	}

	private fun isFieldsFilled(vararg fields: String): Boolean {
		var isEmpty = false
		for (field in fields) {
			if (field.isBlank()) {
				isEmpty = true
				break
			}
		}
		return !isEmpty
	}

	private fun getAutoFillFio() {
		Single.fromCallable { App.db.covidQrDao.getAllNames() }
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({

					   val list = mutableListOf<String>()
					   // A null result from getAllNames is treated as an empty list, so
					   // setAutoFill always gets a list.
					   for (covidName in it.orEmpty()) {
						   list.add(covidName.name)
					   }
					   viewState.setAutoFill(list)

				   }, {
					   it.printStackTrace()
				   })
	}

	/**
	 * The observeOn before flatMap runs the flatMap lambda on the main thread, so the
	 * showProgress(true) inside getFioFromNetwork reaches the view from there.
	 */
	private fun getFio() {
		Single.fromCallable { DbHelper.getInstance().userData }
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.flatMap {

				// Use the locally stored name when both parts are present, otherwise ask the server
				if (it?.appIdent?.fName?.isBlank() == false && it.appIdent?.lName?.isBlank() == false) {
					return@flatMap Single.just("${it.appIdent?.fName} ${it.appIdent?.lName}")
				}
				return@flatMap getFioFromNetwork()
			}
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
					   viewState.showProgress(false)
					   viewState.setFio(it)
				   }, {
					   it.printStackTrace()
					   viewState.showProgress(false)
				   })
	}

	/**
	 * A reply is accepted only when it has both names, and only then is it saved to
	 * DbHelper.userData. A reply missing either name, a timeout after 5 seconds or any other error
	 * gives "", and setFio still receives that "".
	 */
	fun getFioFromNetwork(): Single<String> {
		viewState.showProgress(true)
		return NetworkServices.passUserIdent(StepOneData.Data())
			.timeout(5, TimeUnit.SECONDS)
			.subscribeOn(Schedulers.io())
			.map {
				val firstName = it?.data?.appIdent?.fName
				val lastName = it?.data?.appIdent?.lName

				return@map if (firstName?.isBlank() == false && lastName?.isBlank() == false) {
					val dbHelper = DbHelper.getInstance()
					dbHelper.userData = it.data
					"$firstName $lastName"
				} else {
					""
				}
			}
			.onErrorReturn {
				""
			}
	}

	fun onLocationUpdated(location: Location?, context: Context) {
		location ?: return

		try {
			val geocoder = Geocoder(context, Locale.getDefault())
			val address = geocoder.getFromLocation(location.latitude, location.longitude, 1)
			// With no match the current address is left unchanged.
			if (address == null || address.size <= 0) {
				return
			}
			val firstAddress = address[0]
			// Builds "locality, thoroughfare, subThoroughfare". A missing part becomes empty but
			// keeps its separator, so if all three are null the result is ", , ".
			val addressString = StringBuilder()
				.append(firstAddress.locality ?: "")
				.append(", ")
				.append(firstAddress.thoroughfare ?: "")
				.append(", ")
				.append(firstAddress.subThoroughfare ?: "")
				.toString()
			viewState.setAddress(addressString)
		} catch (e: Exception) {
			// Geocoder failures, for example an IOException when the lookup service is
			// unreachable, are only printed, and no address is set.
			e.printStackTrace()
		}
	}
}
