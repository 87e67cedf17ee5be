/*
 * Presenter holding one CovidQr record for the detail screen. On the first view attach it sends
 * the record to showCovidText and sends a text of label=value pairs to showCovidQr. deleteQr
 * removes the record through App.db on an io thread and then asks the view to close.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import moxy.InjectViewState
import moxy.MvpPresenter

import org.joda.time.DateTime

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.Strings

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class CovidQrDetailsPresenter(private val covidQr: CovidQr) :
    MvpPresenter<CovidQrDetailsView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Pairs are joined with "&" in this order: full name, start address, check-out time, end
        // address, check-in time, aim. Values go in unchanged, so an "&" or "=" inside an address
        // stays as typed. Times use "dd MMM yyyy HH:mm" with short month names.
        val covidQrTxt =
            "${Strings.getInstance().fullName()}=${covidQr.fio}" +
                    "&${Strings.getInstance().startAddress()}=${covidQr.startAddress}" +
                    "&${Strings.getInstance().checkOutTime()}=${
                        DateTime(covidQr.startTime).toString("dd MMM yyyy HH:mm")
                    }" +
                    "&${Strings.getInstance().endAddress()}=${covidQr.endAddress}" +
                    "&${Strings.getInstance().checkInTime()}=${
                        DateTime(covidQr.endTime).toString("dd MMM yyyy HH:mm")
                    }" +
                    "&${Strings.getInstance().aim()}=${covidQr.aim}"
        // The view state queues these commands, so a view that attaches later still receives both.
        viewState.showCovidText(covidQr)
        viewState.showCovidQr(covidQrTxt)
    }

    fun deleteQr() {
        Observable.fromCallable {
            App.db.covidQrDao.deleteQr(covidQr)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The screen closes after a delete whether it succeeds or fails, and a failure is
                // only logged.
                viewState.closeScreen()
            }, {
                it.printStackTrace()
                viewState.closeScreen()
            })
    }
}
