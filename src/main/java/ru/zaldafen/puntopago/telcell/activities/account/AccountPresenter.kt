/*
 * Drives the account screen: on first view attach it starts a batch of independent background jobs
 * that refresh the bonus balance, shop list, personification status and product data, and queue
 * dialogs on the view state. Rx Singles run Prefs and DbHelper reads on the io scheduler and
 * switch to the Android main thread before calling the view. The network balance is written to
 * DbHelper first and then re-read from the database by loadBonBalance, so the view shows the
 * stored value. The presenter registers with EventBus on first attach and unregisters in
 * onDestroy; PersIdentEvent and UpdateEvent posts re-run the identity check, the balance refresh
 * or the shift dialog.
 */
package ru.zaldafen.puntopago.telcell.activities.account

import android.os.Bundle
import moxy.InjectViewState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.PersIdentEvent
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.PersonificationStatusShift
import ru.zaldafen.puntopago.telcell.repo.ProfileRepository
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class AccountPresenter : BaseMvpPresenter<AccountView>() {

    private var loaded = true

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        checkStatusPending()
        checkActivationFcmEvent()
        loadPushShopList()
        checkCoarsePermission()
        loadBonBalanceFromNetwork()
        regEventBus()
        checkPersonificationStatus(false)
        checkIdentInfo()

        // Product data is read from file on io, and updateProducts runs on the main thread only
        // after a successful load; both the result and any error are otherwise ignored.
        Single.fromCallable { ProductsManager.loadProductsDataFromFile() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { ProductsManager.updateProducts() }
                .subscribe({}, {})
    }

    fun loadBonBalance() {
        // Reads the cached balance from the database, not the network; errors are dropped, so the
        // view keeps whatever it showed before.
        Single.fromCallable { DbHelper.getInstance().getBonBalance() }
                .subscribeOn(Schedulers.io())
                .map { it.balance }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.showBonBalance("$it") }, {})
    }

    private fun loadBonBalanceFromNetwork() {
        // No scheduler is set here, so doOnNext and the follow-up run on the thread the
        // NetworkServices call emits on; only a non-null result is stored and timestamped.
        NetworkServices.getBonBalance()
                .doOnNext { r ->
                    if (r != null) {
                        DbHelper.getInstance().putBonBalance(r)
                        Prefs.setBonBalanceUpdateDate(DateTimeUtils.getCurrentDateTime())
                    }
                }
                .subscribe({
                    // Runs after each emission, even a null one, so the view is refreshed from the
                    // database either way.
                    loadBonBalance()
                }, { it.printStackTrace() })
    }

    private fun checkCoarsePermission() {
        // The coarse-location dialog is requested only when Prefs.checkCoarseLocationCount returns
        // true.
        Single.fromCallable { Prefs.checkCoarseLocationCount() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (it) viewState.showCoarsePermissionDialog() })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with regEventBus in onFirstViewAttach.
        unRegEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PersIdentEvent?) {
        if (event != null) checkIdentInfo()
    }

    private fun checkIdentInfo() {
        Single.fromCallable { Prefs.isPersonificationDialogNeeded() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (it) {
                    // Called with false before the dialog is shown; checkIdentInfo runs both at
                    // first attach and on each non-null PersIdentEvent.
                    Prefs.isPersonificationDialogNeeded(false)
                    viewState.showPersINfoDialog()
                } })
    }

    private fun loadPushShopList() {
        // Stores the fetched shop list in the database; failures are only printed.
        NetworkServices.getGpsPusheds()
                .subscribe({ DbHelper.getInstance().setShopList(it) }, { it.printStackTrace() })
    }

    private fun checkActivationFcmEvent() {
        if (Prefs.isActivationRequestRequired()) {
            sendFcmEvent("activation")
            // Cleared after sending, so the activation event is logged once for each time the flag
            // is set.
            Prefs.isActivationRequestRequired(false)
        }
    }

    fun sendFcmEvent(event: String?) {
        // Logs only when Prefs.getClientId() differs from the empty string, and that same id is
        // attached as client_id.
        if (Prefs.getClientId() != "") {
            val bundle = Bundle()
            bundle.putString("client_id", Prefs.getClientId())
            App.get().firebaseAnalytics
                    .logEvent(event!!, bundle)
        }
    }

    @Subscribe
    fun onEvent(event: UpdateEvent) {
        // Only UPDATE_BON_BALANCE triggers a balance refresh.
        if (event.`object` == UpdateEvent.UPDATE_BON_BALANCE) {
            loadBonBalanceFromNetwork()
        }
        // Checked independently of the balance branch; a PersonificationStatusShift payload opens
        // the shift dialog.
        if (event.`object` is PersonificationStatusShift)
            viewState.showPersShiftDialog((event.`object`) as PersonificationStatusShift)
    }

    fun checkPersonificationStatus(isNotification: Boolean) {
        ProfileRepository.updatePersonificationStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateStatusResponse ->
                    loaded = true
                    // The fetched status is passed on together with the caller's isNotification
                    // flag.
                    viewState.updateAccountStatus(updateStatusResponse.status!!, isNotification)
                }, {
                    loaded = true
                    it.printStackTrace()
                    // On failure the view still receives a status, falling back to the one saved
                    // in Prefs.
                    viewState.updateAccountStatus(Prefs.getStatus(), isNotification)
                })
    }

    private fun checkStatusPending() {
        // Subscribes only to start the request; its result and any error are discarded.
        ProfileRepository.updatePersonificationRequest()
                .subscribe({}, {})
    }
}
