/*
 * Runs a paged notification list through a Moxy view state. On first attach it downloads
 * notification settings, stores each one as a NotificationType both in DbHelper and in memory, and
 * only then tells the view to start paging. As a result, pages loaded by loadNextPage can have
 * their active flag filled from those types. Each server notification is mapped into a
 * NotificationAdapterMap with an icon, a sub-message and a section label. Toggling a type changes
 * DbHelper at once but collects the change in editedPushes, which is sent only by
 * onSaveActionClicked. Bill accept or deny, hiding and deleting are fire-and-forget network calls
 * that report back through the view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import com.google.gson.Gson

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_payment_confirm.QrPaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.Notification
import ru.zaldafen.puntopago.telcell.models.NotificationAdapterMap
import ru.zaldafen.puntopago.telcell.models.NotificationSetting
import ru.zaldafen.puntopago.telcell.models.PushPermissionRequest
import ru.zaldafen.puntopago.telcell.models.PushState
import ru.zaldafen.puntopago.telcell.models.notification.NotificationType
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class NotificationListPresenter : BaseMvpPresenter<NotificationListView>() {

    /**
     * Zero-based index of the next history page to request. It advances only after a successful
     * page.
     */
    private var pageNumber: Int = 0
    /**
     * Filled by saveNotificationSettings and read by initNotificationTypeStatuses. If the settings
     * request fails it stays empty, so page items keep their default active flag.
     */
    private var notificationTypes: MutableList<NotificationType> = mutableListOf()
    /**
     * Set true when a page request starts and false in both the success and the error callback.
     */
    var loadingInProgress: Boolean = false
    /**
     * Set true when a page comes back empty, and also when the request fails, so an error ends
     * paging as well.
     */
    var hasLoadedAllItems: Boolean = false
    /**
     * Holds type switches changed on screen but not yet sent. It is filled by
     * notificationStateChanged and sent by onSaveActionClicked.
     */
    private var editedPushes: PushPermissionRequest = PushPermissionRequest()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // setPagination is called on success and on failure alike, so the list starts loading even
        // without settings.
        NetworkServices.getNotificationSettings()
                .subscribe({
                    // saveNotificationSettings appends to this same list and returns it, so the
                    // assignment keeps the same object.
                    notificationTypes = saveNotificationSettings(it)
                    viewState.setPagination()
                }, {
                    it.printStackTrace()
                    viewState.setPagination()
                })
    }

    fun loadNextPage() {
        loadingInProgress = true
        // The request runs on the IO scheduler. The page is split into single notifications, each
        // is mapped, and they are collected back into one list before reaching the subscriber.
        NetworkServices.getNotificationHistoryPage(pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // upper observes on IO thread
                .flatMap { Observable.from(it) }
                .map { mapNotification(it) }
                .toList()

                .subscribe({ notificationsPage ->
                    initNotificationTypeStatuses(notificationsPage)
                    // An empty page marks the end. For example, an empty page 0 shows the empty
                    // view, while an empty page 3 only stops further paging.
                    hasLoadedAllItems = notificationsPage.isEmpty()
                    if (pageNumber == 0 && hasLoadedAllItems)
                        viewState.showEmptyView()
                    loadingInProgress = false
                    // The page number moves on only in the success path, so the next call asks for
                    // the following page.
                    pageNumber++
                    viewState.addNotifications(notificationsPage)


                }, {
                    // A failed request is treated as the end of the list. The view still gets an
                    // addNotifications call, with an empty list.
                    hasLoadedAllItems = true
                    loadingInProgress = false
                    viewState.addNotifications(emptyList())
                })

    }

    /**
     * Compares every stored type with every item on the page. Items whose pushTypeId matches take
     * that type's turnedOn value, and if several types share an id, the last one wins.
     */
    private fun initNotificationTypeStatuses(currentNotificationsPageList: List<NotificationAdapterMap>) {
        for (notificationType in notificationTypes) {
            for (notificationPage in currentNotificationsPageList) {
                if (notificationType.notificationTypeId == notificationPage.pushTypeId)
                    notificationPage.active = notificationType.turnedOn
            }
        }
    }

    /**
     * Each server setting is turned into a NotificationType, written to DbHelper and then appended
     * to notificationTypes.
     */
    private fun saveNotificationSettings(settingList: List<NotificationSetting>): MutableList<NotificationType> {
        val dbHelper = DbHelper.getInstance()
        for (notificationSetting in settingList) {
            val notificationType = NotificationType(notificationSetting.pushTypeId,
                    notificationSetting.active, notificationSetting.localeTitle)
            dbHelper.setNotificationType(notificationType)
            notificationTypes.add(notificationType)
        }
        return notificationTypes
    }

    /**
     * The cancel request is not awaited. Hiding the notification starts right away, whatever the
     * cancel result, and errors are only printed.
     */
    fun billDenied(invoiceId: String, pushId: String) {
        NetworkServices.cancelPaymentBill(invoiceId)
                .subscribe({ }, Throwable::printStackTrace)
        removeNotification(pushId)
    }

    fun removeNotification(pushId: String) {
        NetworkServices.hideNotification(pushId)
                .subscribe({}, Throwable::printStackTrace)
    }

    /**
     * Flips the stored state for this type. For example, a stored turnedOn of true writes false
     * and records PushState(id, false). Nothing reaches the server until onSaveActionClicked.
     */
    fun onOffNotificationType(notificationTypeId: String) {
        val dbHelper = DbHelper.getInstance()
        val oldNotificationType = dbHelper.getNotificationType(notificationTypeId)
        val wasTurnedOn = oldNotificationType.turnedOn
        // Изменение статуса происходит локально.
        dbHelper.setNotificationType(NotificationType(notificationTypeId, !wasTurnedOn,
                oldNotificationType.localTitle))
        notificationStateChanged(notificationTypeId, !wasTurnedOn)

    }

    /**
     * Before the confirm screen opens, the server's transactionData is filled with the bill's sum
     * as a string, its shop and its invoice id. On failure the user gets a retry-later toast.
     */
    fun billAccepted(clientBill: ClientBill) {

        NetworkServices.payForPaymentBill(clientBill.invoiceid)
                .subscribe(
                        { response ->
                            response.transactionData.totalSum = clientBill.sum.toString()
                            response.transactionData.target = clientBill.shop
                            response.transactionData.invoiceId = clientBill.invoiceid
                            viewState.showNextFragment(
                                QrPaymentConfirmFragment.newInstance(response.transactionData))

                        }, {
                            it.printStackTrace()
                            viewState.showToast(Strings.getInstance().errorRepeatLater())
                        })
    }

    /**
     * A client bill is parsed from actionproperty only for the "invoiceId" action type. Malformed
     * JSON leaves clientBill null instead of throwing.
     */
    private fun mapNotification(notification: Notification): NotificationAdapterMap {
        val map = NotificationAdapterMap()
        if (notification.actiontype == "invoiceId") {
            map.clientBill =
                    try {
                        Gson().fromJson(notification.actionproperty, ClientBill::class.java)
                    } catch (err: Exception) {
                        null
                    }


        }
        // The if/else chain below takes only the first branch that matches, so order matters. For
        // example, "ident" with value "0" is checked before any bill status, and bill status 2
        // comes before status 1.
        with(map) {
            id = notification.id
            setActionValue(notification.actionvalue)
            pushTypeId = notification.pushTypeId

            if (notification.actiontype == "coupons"){
                icon = R.drawable.ticket_alt
            }
            else if (notification.actiontype == "purseTransfer") {

                val comment = notification.actionproperty
                // The elvis binds before the comparison, so a null or empty property adds no
                // sub-message and only sets the icon.
                if (comment?.length ?: 0 > 0) {
                    subMessageTitle = Strings.getInstance().comment()
                    subMessage = notification.actionproperty
                }
                icon = R.drawable.check_circle


            } else if (notification.actiontype == "cardShare") {
                // Values "0", "1" and "2" choose an icon, and any other value leaves the icon
                // null.
                icon = when(notification.actionvalue){
                    "0"->{R.drawable.check_circle}
                    "1"->{ R.drawable.times_circle }
                    "2"->{R.drawable.ic_share}
                    else->null
                }
                val comment = notification.actionproperty
                if (comment?.length ?: 0 > 0) {

                    // Value "2" labels the sub-message as the sender's number. Every other value
                    // labels it with getterId.
                    if (notification.actionvalue == "2")
                        subMessageTitle = Strings.getInstance().sendersNumber()
                    else
                        subMessageTitle = Strings.getInstance().getterId()
                    subMessage = notification.actionproperty
                }

            }
            else
                if (notification.actiontype == "ident" && notification.actionvalue == "0") {
                icon = R.drawable.times_circle
            } else if (clientBill?.status == 2) {
                icon = R.drawable.times_circle

            } else if (notification.actiontype == "telcellRequestPayment") {
                icon = R.drawable.check_circle
            } else if (notification.actiontype == "giftCard") {
                icon = R.drawable.gift_card
            } else if (notification.actiontype == "ident" && notification.actionvalue == "1") {
                icon = R.drawable.check_circle
            } else if (clientBill?.status == 1) {
                icon = R.drawable.check_circle
            } else {
                icon = R.drawable.comment_alt
            }
        }


        // Runs after the chain and overrides its icon for bills with status 0. For example, with
        // desc empty the icon becomes comment_alt, and with a non-empty desc it becomes exchange
        // and desc is shown as the comment.
        if (map.clientBill?.status == 0) {
            map.icon = R.drawable.comment_alt
            if (map.clientBill?.desc?.length ?: 0 > 0) {
                map.subMessageTitle = Strings.getInstance().comment()
                map.subMessage = map.clientBill?.desc
                map.icon = R.drawable.exchange



            }
        }
        with(map) {
            message = notification.message

            // A label is set only when the action type maps to a non-empty string, so unknown
            // types keep actionTypeText's default.
            if (notification.actiontype != null && getStringForActionType(notification.actiontype) != "")
                actionTypeText = getStringForActionType(notification.actiontype)
            setActionType(notification.actiontype)

            date = DateTimeUtils.getTimeForNotification(notification.time)
            // A missing viewed flag counts as viewed.
            viwed = notification.viewed ?: true
        }
        return map
    }

    /**
     * Maps an action type to a localized section label, and several keys share one label. Null or
     * unknown types get an empty string.
     */
    private fun getStringForActionType(actionType: String?): String {
        return when (actionType) {
            "acqCards" -> Strings.getInstance().myCards()
            "bonusCard" -> Strings.getInstance().bonusCards()
            "coupons" -> Strings.getInstance().coupons()
            "couponId" -> Strings.getInstance().coupons()
            "acqCardLink" -> Strings.getInstance().bindBankCard()
            "qr" -> Strings.getInstance().qrPayment()
            "serviceId" -> Strings.getInstance().services()
            "serviceGroup" -> Strings.getInstance().services()
            "services" -> Strings.getInstance().services()
            "favorites" -> Strings.getInstance().favPayments()
            "favoritesCreateGroup" -> Strings.getInstance().favPayments()
            "favoriteId" -> Strings.getInstance().favPayments()
            "replenish" -> Strings.getInstance().replenish()
            "telcellRequest" -> Strings.getInstance().telcellReplenishRequest()
            "telcellRequestPayment" -> Strings.getInstance().history()
            "acqCardReplenish" -> Strings.getInstance().replenishAttachedCard()
            "history" -> Strings.getInstance().history()
            "withdrawal" -> Strings.getInstance().withdrawal()
            "offer" -> Strings.getInstance().offer()
            "about" -> Strings.getInstance().aboutApp()
            "deptId" -> Strings.getInstance().branchList()
            "deptList" -> Strings.getInstance().branchList()
            "deptMap" -> Strings.getInstance().branchList()
            "invoices" -> Strings.getInstance().myBills()
            "invoicesPayment" -> Strings.getInstance().myBills()
            "invoiceId" -> Strings.getInstance().myBills()
            "giftCard" -> Strings.getInstance().giftCards()
            "url" -> Strings.getInstance().services()
            "cardShare" -> Strings.getInstance().bonusCards()

            else -> ""
        }
    }

    /**
     * With no edits, it navigates back and marks the push status as updated without a network
     * call. With edits, success does the same after saving, while failure shows a toast and
     * navigates back without setting the flag.
     */
    fun onSaveActionClicked() {
        if (editedPushes.pushPermissionList.isNotEmpty()) {
            viewState.showProgress(true)
            NetworkServices.setNotificationsSettings(editedPushes)
                    .subscribe({
                        viewState.showProgress(false)
                        viewState.showPrevFragment()
                        Prefs.setIsPushStatusUpdated(true)
                    }, {
                        viewState.showToast(Strings.getInstance().errorRepeatLater())
                        viewState.showProgress(false)
                        viewState.showPrevFragment()
                    })
        } else {
            viewState.showPrevFragment()
            Prefs.setIsPushStatusUpdated(true)
        }
    }

    private fun notificationStateChanged(notificationId: String, checked: Boolean) {

        // If an equal PushState is already in the list it is removed, otherwise the new state is
        // added.
        if (!editedPushes.pushPermissionList.remove(PushState(notificationId, checked))) {
            editedPushes.pushPermissionList.add(PushState(notificationId, checked))
        }
    }

    /**
     * On success only the empty view is shown; pageNumber and the paging flags are left as they
     * are.
     */
    fun deleteAll() {
        viewState.showProgress(true)
        NetworkServices.deleteAllNotifications()
                .subscribe({
                    viewState.showProgress(false)
                    viewState.showEmptyView()
                }, {
                    it.printStackTrace()
                    viewState.showProgress(false)
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                })
    }
}
