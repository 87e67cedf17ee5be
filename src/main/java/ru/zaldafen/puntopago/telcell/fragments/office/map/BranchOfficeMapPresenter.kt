package ru.zaldafen.puntopago.telcell.fragments.office.map

import java.util.ArrayList

import moxy.InjectViewState

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.office.OfficeData

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class BranchOfficeMapPresenter(private val officeDataList: ArrayList<OfficeData>?) :
    BaseMvpPresenter<BranchOfficeMapView>() {

    private var syncFinished = false

    override fun attachView(view: BranchOfficeMapView) {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
        super.attachView(view)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // A list passed in is shown as is; otherwise the cached list is shown while the network
        // copy is fetched.
        if (officeDataList != null) {
            viewState.showOfficeData(officeDataList)
        } else {
            viewState.showProgress(true)
            loadOfficeData()

            viewState.showSyncProgress(true)
            // A successful fetch is stored, then the sticky event makes onEvent reload it from the
            // cache; a failure stops the sync spinner and reloads the cache.
            NetworkServices.getBranchOffice()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        DbHelper.getInstance().putOfficeDataList(result.data)
                        syncFinished = true
                        // UPDATE_MAP identifies the office list update event
                        EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_MAP))
                        viewState.showSyncProgress(false)
                    }, { e ->
                        e.printStackTrace()
                        viewState.showSyncProgress(false)
                        syncFinished = true
                        loadOfficeData()
                    })

        }
    }

    private fun loadOfficeData() {
        // Reads the cache off the main thread. An empty result leaves the progress visible until
        // the sync finishes and reloads it; a read error shows an empty list.
        Observable.fromCallable { DbHelper.getInstance().officeDataList }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.isNotEmpty() || syncFinished) {
                        viewState.showProgress(false)
                        viewState.showOfficeData(result)
                    }
                }, { e ->
                    viewState.showProgress(false)
                    e.printStackTrace()
                    viewState.showOfficeData(ArrayList())
                })
    }

    override fun detachView(view: BranchOfficeMapView) {
        super.detachView(view)
        // Registration is renewed in attachView, so no update events reach this presenter while
        // no view is attached.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateEvent) {
        // UPDATE_MAP is the code posted after a successful sync.
        if (event.`object` == UpdateEvent.UPDATE_MAP) {
            loadOfficeData()
        }
    }
}
