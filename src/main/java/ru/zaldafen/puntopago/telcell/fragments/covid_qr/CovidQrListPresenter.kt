/*
 * Reads and deletes COVID QR entries through App.db.covidQrDao on the IO scheduler and delivers
 * results on the main thread to the list view. It also asks the view to navigate to the create and
 * details screens.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import moxy.InjectViewState
import moxy.MvpPresenter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ru.zaldafen.puntopago.telcell.App

@InjectViewState
class CovidQrListPresenter: MvpPresenter<CovidQrListView>() {

    fun onCreateQrClicked() {
        viewState.switchFragment(CreateCovidQrFragment.newInstance())
    }

    fun onCovidQrClicked(qr: CovidQr) {
        viewState.switchFragment(CovidQrDetailsFragment.newInstance(qr))
    }

    fun onDeleteQrClicked(qr: CovidQr) {
        // The list is reloaded whether the delete succeeded or failed, so the screen is refreshed
        // from the database either way.
        Observable.fromCallable {
            App.db.covidQrDao.deleteQr(qr)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showQrList()
            }, {
                it.printStackTrace()
                showQrList()
            })
    }

    fun showQrList() {
        Observable.fromCallable {
            App.db.covidQrDao.getAll()
        }.subscribeOn(Schedulers.io())
            .map { it.orEmpty().sortedBy { qr -> qr.startTime } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            viewState.showQrList(it)
        }, {
            // On a load error the view gets an empty list instead of keeping the old one.
            viewState.showQrList(emptyList())
        })
    }

}
