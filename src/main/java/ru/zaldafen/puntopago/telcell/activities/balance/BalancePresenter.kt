/*
 * Drives the balance screen: it renders the balance cached in DbHelper first, then fetches fresh
 * data through NetworkServices, updates the selected account in Prefs and renders the result.
 * EventBus messages also feed it: UpdateEvent with UPDATE_BALANCE starts a reload, and
 * UpdateBalanceEvent renders the data it carries. The visibility flag reaches the view through the
 * BalanceAmountVisibilityState subject. Bus registration and that subscription start in
 * onFirstViewAttach and end in onDestroy.
 */
package ru.zaldafen.puntopago.telcell.activities.balance

import moxy.InjectViewState

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.FacebookEvents
import ru.zaldafen.puntopago.telcell.events.UpdateBalanceEvent
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.fastpayments.FixPaymentSumm
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod
import ru.zaldafen.puntopago.telcell.utils.PaymentMethodsConfigurationManager

import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class BalancePresenter : BaseMvpPresenter<BalanceView>() {

    interface BonBalanceVisible

    private val currency = PhoneMasks.getCurrentCurrencyForBalance()

    private var visibilitySubscription: Subscription? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        PaymentMethodsConfigurationManager.init()
        // The spinner stays until the network fetch in loadBalance succeeds or fails.
        viewState.showSyncProgress(true)
        regEventBus()
        // The BehaviorSubject replays its latest value, so the view gets the current visibility on
        // subscribe.
        visibilitySubscription = BalanceAmountVisibilityState.visibilityStateObs.subscribe { visible -> viewState.setBalanceAmountVisibility(visible) }
    }

    override fun attachView(view: BalanceView) {
        super.attachView(view)
        // Runs on every attach, so a re-attached view triggers both a cache read and a new network
        // fetch.
        loadBalance()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegEventBus()
        visibilitySubscription?.unsubscribe()
    }

    /**
     * Renders the entry whose accountId matches the stored selection, otherwise the first entry.
     * For example, with entries with ids 1 and 2 and a stored 2, the second is shown; with a
     * stored 5, the first is shown. Null or empty data leaves the view unchanged.
     */
    private fun showBalance(balanceData: BalanceData?) {
        if (balanceData == null)
            return
        if (balanceData.emoneyAccount == null || balanceData.emoneyAccount.dataList == null
                || balanceData.emoneyAccount.dataList.isEmpty())
            return

        // TODO: сделать в UI отображение всех элементов массива
        var balanceEntry = balanceData.emoneyAccount.dataList[0] as EmoneyData
        val selectedAccountId = Prefs.getSelectedAccountId()

        for (entry in balanceData.emoneyAccount.dataList) {
            if ((entry as EmoneyData).accountId == selectedAccountId) {
                balanceEntry = entry
                break
            }
        }

        viewState.setBalance(balanceEntry.doubleBalance)

        val balance = balanceEntry.balance
        viewState.showBalance(balance)
    }

    /**
     * Reads the cache on the calling thread, unlike the IO-thread read in loadBalance.
     */
    fun loadWalletBalance() {
        val dbHelper = DbHelper.getInstance()
        val balanceData = dbHelper.balanceData
        showBalance(balanceData)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateEvent) {
        // Only UPDATE_BALANCE triggers a reload; the UpdateEvent(UPDATE_CARD) posted after a fetch
        // is ignored here, so it cannot loop.
        if (event.`object` == UpdateEvent.UPDATE_BALANCE) {
            loadBalance()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(value: UpdateBalanceEvent?) {
        // Null events or events without data are ignored.
        if (value != null && value.balanceData != null)
            showBalance(value.balanceData)
    }

    /**
     * Starts two independent streams: a cache read whose errors are dropped by the empty handler,
     * and a network fetch.
     */
    private fun loadBalance() {
        //Showing data in async mode
        Single.fromCallable {
            val dbHelper = DbHelper.getInstance()
            dbHelper.balanceData
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { balanceData -> showBalance(balanceData) },
                        {}
                )

        //Loading actual data from API
        NetworkServices.getBalanceData()
                .doOnNext { balanceData ->
                    val dbHelper = DbHelper.getInstance()
                    val dbBalanceData = dbHelper.balanceData
                    // Whenever the cache holds an emoney account, the selection is reset to the
                    // first cached entry. After a fetch, a selection made earlier is therefore
                    // replaced. An empty dataList throws here, which ends the stream in the error
                    // callback.
                    if (dbBalanceData.emoneyAccount != null) {
                        Prefs.setSelectedAccountId((DbHelper.getInstance().balanceData.emoneyAccount.dataList[0] as EmoneyData).accountId)
                        Prefs.setSelectedAccount((DbHelper.getInstance().balanceData.emoneyAccount.dataList[0] as EmoneyData).account)
                    }
                    // Runs after the account ids are stored, so the default payment method sees
                    // the new selection.
                    DefaultPaymentMethod.getInstance().initEmoneyData()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    viewState.showSyncProgress(false)
                    if (data != null) {
                        // Other screens refresh on UPDATE_CARD; this presenter ignores that code.
                        EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_CARD))
                        sendFacebookTopUpEventIfNeeded(data.balance.toDouble().toString())
                        showBalance(data)
                    }
                }, { e ->
                    viewState.showSyncProgress(false)
                    e.printStackTrace()
                })
    }

    private fun sendFacebookTopUpEventIfNeeded(balance: String) {
        // Once the flag is stored, the event is never sent again. With a default top-up of 100, a
        // balance of "150.0" sets the flag and logs the event. A balance of "50.0" does nothing,
        // and the check repeats on the next fetch.
        if (Prefs.isBalanceTopUp()) return

        try {
            val summ = java.lang.Double.parseDouble(balance)
            if (summ >= FixPaymentSumm.getDefaultTopUpSumm().toDouble()) {
                Prefs.setBalanceIsTopUp()
                FacebookEvents.onTopUp()
            }
        } catch (e: Exception) {
            // On a parse failure the flag stays unset, so a later fetch tries again.
            e.printStackTrace()
        }

    }
}
