/*
 * Fills the home screen from three sources started on first attach: banners and the unread count
 * come from the injected NetworkServices, and raffle data comes from ConfigurationManager, which
 * picks the "5+" icon or falls back to the charity check. Banner and count requests share one
 * CompositeSubscription that onDestroy cancels. onDestroy also ends the EventBus registration that
 * lets count events trigger a refetch.
 */
package ru.zaldafen.puntopago.telcell.fragments.home

import moxy.InjectViewState

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.manager.ConfigurationManager
import ru.zaldafen.puntopago.telcell.models.bookmaker.BookmakerRaffleStatus

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Home screen: banners, the unread notifications badge and the "5+" icon, which shows the
 * bookmaker raffle while the user takes part in it, else the charity offer when the server
 * allows it.
 */
@InjectViewState
class HomePresenter(private val networkServices: NetworkServices) : BaseMvpPresenter<HomeView>() {

    /**
     * Only the banner and count requests go here; the raffle subscriptions use addToDisposable
     * instead.
     */
    private val requests = CompositeSubscription()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        regEventBus()
        loadBanners()
        loadNotificationsCount()
        loadFivePlusMenuIcon()
    }

    override fun onDestroy() {
        super.onDestroy()
        requests.unsubscribe()
        unRegEventBus()
    }

    /**
     * The push service posts UpdateEvent(UPDATE_NOTIFICATION_COUNT) for every message received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateEvent) {
        // Other UpdateEvent values are ignored; a match refetches the whole count rather than
        // incrementing it.
        if (event.`object` == UpdateEvent.UPDATE_NOTIFICATION_COUNT) loadNotificationsCount()
    }

    private fun loadBanners() {
        // Runs on the io scheduler and comes back to the main thread before touching viewState; an
        // error is only printed and the banners stay unset.
        networkServices.getBanners()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewState.setBannersData(it) }, { it.printStackTrace() })
            .let { requests.add(it) }
    }

    private fun loadNotificationsCount() {
        networkServices.getNotificationViewCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val count = response.notificationsCount?.newCoupons ?: 0
                // A null notificationsCount or newCoupons counts as 0: newCoupons 3 gives (true,
                // 3), and null gives (false, 0).
                viewState.showNewNotification(count > 0, count)
            }, { it.printStackTrace() })
            .let { requests.add(it) }
    }

    private fun loadFivePlusMenuIcon() {
        ConfigurationManager.getBookmakerRaffleData()
            .subscribe({ (data, status) ->
                if (data.enabled && status.status != BookmakerRaffleStatus.NON) {
                    viewState.setFivePlusMenuIcon(true, FivePlusMenuIItemType.BOOKMAKER_RAFFLE)
                    if (status.status == BookmakerRaffleStatus.INPUT) viewState.showBookmakerRufflePopup()
                } else {
                    loadCharityMenuIcon()
                }
            }, { loadCharityMenuIcon() })
            .addToDisposable()
    }

    private fun loadCharityMenuIcon() {
        // A null result fails the == true test just as false does, and both hide the icon, as does
        // an error.
        networkServices.checkPlusFiveDialog()
            .subscribe({ isEnabled ->
                if (isEnabled == true) viewState.setFivePlusMenuIcon(true, FivePlusMenuIItemType.CHARITY)
                else viewState.setFivePlusMenuIcon(false)
            }, {
                it.printStackTrace()
                viewState.setFivePlusMenuIcon(false)
            })
    }

    /**
     * Reads the raffle data afresh rather than reusing what loadFivePlusMenuIcon got, and hands
     * status.participant and data.url to the dialog.
     */
    fun showRuffleDialog() {
        ConfigurationManager.getBookmakerRaffleData()
            .subscribe({ (data, status) -> viewState.showRufflePlusDialog(status.participant, data.url) }, { it.printStackTrace() })
            .addToDisposable()
    }

    fun showCharityDialog() {
        viewState.showFivePlusDialog()
    }

    fun readNotifications() {
        // Success does nothing, so no main-thread delivery is set, and the unread badge is not
        // refreshed here.
        networkServices.setNotificationView()
            .subscribeOn(Schedulers.io())
            .subscribe({}, { it.printStackTrace() })
    }
}
