/*
 * Turns a notification or an incoming deep link into a navigation command for the attached view.
 * onNotificationClicked dispatches on the notification's action type. Most types open a screen
 * directly through viewState.switchFragment, while a few first query the network. Bills, postponed
 * invoices, service groups and vehicle data are fetched as Rx streams, and the view is updated
 * from their callbacks. navigateByDeepLink parses a link's query into a NotificationAdapterMap and
 * feeds it through the same dispatcher, marked as a deep link.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.bon.BonMarketFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_home.BonHomeFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_mining.BonMiningMethodsFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_purse.BonPursePrecheckFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.rating.BonRatingsFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.rating.WEEKLY_RATING_TAB
import ru.zaldafen.puntopago.telcell.fragments.bon.rating.YEARLY_RATING_TAB
import ru.zaldafen.puntopago.telcell.fragments.bon.tabs.history.BonHistoryFragment
import ru.zaldafen.puntopago.telcell.fragments.bonus_cards.BonusCardsFragment
import ru.zaldafen.puntopago.telcell.fragments.card_list.CardListFragment
import ru.zaldafen.puntopago.telcell.fragments.coupons.container.CouponsContainerFragment
import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidQrListFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.add_gruop.AddFavoriteGroupFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceFragment
import ru.zaldafen.puntopago.telcell.fragments.gift_card.GiftCardFragment
import ru.zaldafen.puntopago.telcell.fragments.my_bills.bills_list.MyBillsListFragment
import ru.zaldafen.puntopago.telcell.fragments.office.BranchOfficeFragment
import ru.zaldafen.puntopago.telcell.fragments.office.map.BranchOfficeMapFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentsContainerFragment
import ru.zaldafen.puntopago.telcell.fragments.product.ProductsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_list.AttachedVehicleListFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.splash.SplashFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.ProfileSettingsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile_menu.ProfileMenuFragment
import ru.zaldafen.puntopago.telcell.fragments.referral.ReferralListFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.show_telcell_qr.QrPagerFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_request.RequestTelcellMoneyFragment
import ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalSectionFragment
import ru.zaldafen.puntopago.telcell.interfaces.INotification
import ru.zaldafen.puntopago.telcell.models.NotificationAdapterMap
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class NotificationClickHandlePresenter : BaseMvpPresenter<NotificationClickHandleView>() {

    /**
     * Entry point for both push notifications and parsed deep links. isDeepLink is used only by
     * the activatePostponedInvoice branch, where it is handed to Prefs. Action types not listed in
     * the when below have no effect.
     */
    fun onNotificationClicked(
        notification: INotification?,
        isDeepLink: Boolean = false
    ) {

        // A null notification is ignored, so nothing is shown and no request is made.
        if (notification == null) return

        // Several distinct action types lead to the same screen: acqCards and acqCardReplenish,
        // deptId and deptList, invoices and invoicesPayment, personal and identPass, history and
        // telcellRequestPayment.
        when (notification.actionType) {
            "acqCards" -> {
                viewState.switchFragment(CardListFragment.newInstance(CardListFragment.GENERAL_CARD), true)
            }

            "acqCardReplenish" -> {
                viewState.switchFragment(CardListFragment.newInstance(CardListFragment.GENERAL_CARD), true)
            }

            "acqCardLink" -> {
                // Differs from acqCards only by the extra true passed to newInstance.
                viewState.switchFragment(CardListFragment.newInstance(CardListFragment.GENERAL_CARD, true), true)
            }

            "about" -> {

            }

            "bonItems" -> {
                // BonMarketFragment is opened with 0 and the action value. bonHistory and
                // bonFavorites open the same fragment with 1 and 2 and no value.
                viewState.switchFragment(
                    BonMarketFragment.newInstance(0, notification.actionValue),
                    true
                )
            }

            "bon" -> {
                viewState.switchFragment(BonHomeFragment.newInstance(), true)
            }

            "bonHistory" -> {
                viewState.switchFragment(
                    BonMarketFragment.newInstance(1),
                    true
                )
            }

            "bonFavorites" -> {
                viewState.switchFragment(
                    BonMarketFragment.newInstance(2),
                    true
                )
            }

            "bonPurchased" -> {
                // bonPurchased opens BonHistoryFragment, not the BonMarketFragment(1) used for
                // bonHistory.
                viewState.switchFragment(
                    BonHistoryFragment.newInstance(),
                    true
                )
            }

            "bonusCard" -> {
                viewState.switchFragment(
                    BonusCardsFragment.newInstance(notification.actionValue),
                    true
                )
            }

            "bonusCardPartner" -> {
                viewState.switchFragment(
                    BonusCardsFragment.newInstance(notification.actionValue),
                    true
                )
            }

            "cardShare" -> {
                viewState.switchFragment(BonusCardsFragment.newInstance(), true)
            }

            "bonMining" -> {
                viewState.switchFragment(
                    BonMiningMethodsFragment.newInstance(notification.actionValue),
                    true
                )
            }

            "bonRating" -> {
                viewState.switchFragment(
                    BonRatingsFragment.newInstance(WEEKLY_RATING_TAB),
                    true
                )
            }

            "bonRatingYear" -> {
                viewState.switchFragment(
                    BonRatingsFragment.newInstance(YEARLY_RATING_TAB),
                    true
                )
            }

            "bonShare" -> {
                viewState.switchFragment(BonPursePrecheckFragment.newInstance(), true)
            }

            "coupons" -> {
                viewState.switchFragment(CouponsContainerFragment.newInstance(), true)
            }

            "couponId" -> {
                // couponId and serviceId both hand the raw action value to the view's product
                // lookup.
                viewState.showProductById(notification.actionValue)
            }

            "deptId" -> {
                viewState.switchFragment(BranchOfficeFragment.newInstance(), true)
            }

            "deptList" -> {
                viewState.switchFragment(BranchOfficeFragment.newInstance(), true)
            }

            "deptMap" -> {
                // Only the third argument carries data, the action value; the first two are null.
                viewState.switchFragment(
                    BranchOfficeMapFragment.newInstance(null, null, notification.actionValue),
                    true
                )
            }

            "giftCard" -> {
                viewState.switchFragment(
                    GiftCardFragment.newInstance(notification.actionValue),
                    true
                )
            }

            "history" -> {
                viewState.switchFragment(HistoryPaymentsContainerFragment(), true)
            }

            "invoiceId" -> {
                // The invoice id is resolved in order: first the action value, then the client
                // bill's invoiceid on the NotificationAdapterMap. Only if both are null does the
                // plain bills list open.
                notification.actionValue?.let {
                    checkNotificationBill(it)
                } ?: run {
                    (notification as NotificationAdapterMap).clientBill?.invoiceid?.let {
                        checkNotificationBill(it)
                    } ?: run {
                        viewState.switchFragment(
                            MyBillsListFragment.newInstance(),
                            true
                        )
                    }
                }
            }

            "invoices" -> {
                viewState.switchFragment(MyBillsListFragment.newInstance(), true)
            }

            "invoicesPayment" -> {
                viewState.switchFragment(MyBillsListFragment.newInstance(), true)
            }

            "movementSheet" -> {
                viewState.switchFragment(CovidQrListFragment.newInstance(), true)
            }

            "offer" -> {

            }

            "personal" -> {
                viewState.switchFragment(ProfileMenuFragment.newInstance(), true)
            }

            "personalEmail" -> {
                viewState.switchFragment(ProfileSettingsFragment.newInstance(), true)
            }

            "qr" -> {
                viewState.switchFragment(QrPagerFragment.newInstance(true), true)
            }

            "replenish" -> {
                viewState.switchFragment(ReplenishFinanceFragment(), true)
            }

            "roadPoliceFines" -> {
                navigateToCarPage()
            }

            "serviceId" -> {
                viewState.showProductById(notification.actionValue)
            }

            "serviceGroup" -> {
                // The action value is a numeric button id resolved asynchronously; see
                // showButtonById.
                showButtonById(notification.actionValue)
            }

            "services" -> {
                viewState.switchFragment(ProductsFragment.newInstance(null), true)
            }

            "telcellRequest" -> {
                viewState.switchFragment(RequestTelcellMoneyFragment.newInstance(), true)
            }

            "telcellRequestPayment" -> {
                viewState.switchFragment(HistoryPaymentsContainerFragment(), true)
            }

            "url" -> {
                viewState.switchFragment(
                    ActionWithCardFragment.newInstance(notification.actionValue, null),
                    true
                )
            }

            "withdrawal" -> {
                viewState.switchFragment(WithdrawalSectionFragment(), true)
            }

            "identPass" -> {
                viewState.switchFragment(ProfileMenuFragment.newInstance(), true)
            }

            "favoritesCreateGroup" -> {
                viewState.switchFragment(AddFavoriteGroupFragment.newInstance(), true, false)
            }

            "favoriteId" -> {
                // Both favorite entries pass false as the third argument, as favoritesCreateGroup
                // does, and reuse the tag BaseFavoriteFragment.
                viewState.switchFragment(
                    FavoriteFragment.newInstance(notification.actionValue),
                    true, false, "BaseFavoriteFragment"
                )
            }

            "favorites" -> {
                viewState.switchFragment(
                    FavoriteFragment.newInstance(),
                    true, false, "BaseFavoriteFragment"
                )
            }

            "bonReferral" -> {
                // When Prefs reports referrals as hidden, the notification is dropped without any
                // navigation.
                if (Prefs.isReferralVisible()) {
                    viewState.switchFragment(
                        ReferralListFragment.newInstance(),
                        true
                    )
                }
            }

            "activatePostponedInvoice" -> {
                // Without an action value nothing happens. With one, Prefs receives isDeepLink
                // before the activation request starts.
                notification.actionValue?.let {
                    Prefs.isBackableResult(isDeepLink)
                    activatePostponedInvoice(it)
                }
            }
        }
    }

    /**
     * Parses buttonId as a Long, so null or non-numeric input such as "abc" ends here with no
     * navigation. The lookup runs on the io scheduler, and the result opens ProductsFragment on
     * the main thread. Failures are only printed.
     */
    private fun showButtonById(buttonId: String?) {
        buttonId?.toLongOrNull()?.let {
            ProductsManager.getButtonById(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { buttonData ->
                        viewState.switchFragment(
                            ProductsFragment.newInstance(buttonData),
                            true
                        )
                    },
                    { th ->
                        th.printStackTrace()

                    }
                )
        }
    }

    /**
     * Shows progress, loads car data and hides progress on both outcomes. If at least one vehicle
     * came back, it opens the vehicle list; otherwise it opens the splash screen. A failed request
     * also leads to the splash screen.
     */
    private fun navigateToCarPage() {
        viewState.showProgressDialog(true)

        NetworkServices.getCarData()
            .subscribe(
                { carModels ->
                    viewState.showProgressDialog(false)
                    if (!carModels?.data?.vehicles!!.isEmpty()) {
                        navigateToMyCarPage(true)
                    } else {
                        navigateToMyCarPage(false)
                    }
                },
                {
                    viewState.showProgressDialog(false)
                    navigateToMyCarPage(false)
                })
    }

    /**
     * hasCar chooses between the attached-vehicle list, opened under the tag SHOW_DATA_TAG, and
     * SplashFragment.
     */
    private fun navigateToMyCarPage(hasCar: Boolean) {
        if (hasCar) {
            viewState.switchFragment(
                AttachedVehicleListFragment.newInstance(),
                true,
                false,
                "SHOW_DATA_TAG"
            )
        } else {
            viewState.switchFragment(SplashFragment.newInstance(), true)
        }
    }

    /**
     * Asks the server to activate the invoice. A result of "0" with a non-null invoiceId continues
     * into checkNotificationBill with the returned id. Any other result, or an error, shows
     * postponedInvoiceError.
     */
    private fun activatePostponedInvoice(invoice: String) {
        viewState.showProgressDialog(true)
        NetworkServices.activatePostponedInvoice(invoice)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.result == "0" &&
                    response.invoiceId != null
                ) {
                    // Reached only when the check just above found invoiceId non-null.
                    checkNotificationBill(response.invoiceId!!)
                } else {
                    viewState.postponedInvoiceError()
                }
            }, {
                viewState.postponedInvoiceError()
                it.printStackTrace()
            })
    }

    /**
     * Fetches the bill for the invoice id and picks the outcome from its status. A status of 1
     * shows the paid dialog and 2 the rejected dialog. Any other value, e.g. 0, opens
     * MyBillsListFragment with that bill. Errors show postponedInvoiceError even when the call
     * came from the invoiceId action rather than a postponed invoice.
     */
    private fun checkNotificationBill(billInvoiceId: String) {
        viewState.showProgressDialog(true)
        NetworkServices.getClientBillsWithInvoice(billInvoiceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bill ->
                viewState.showProgressDialog(false)
                when {
                    bill.status == 1 -> viewState.showBillPaidDialog()
                    bill.status == 2 -> viewState.showBillRejectedDialog()
                    else -> viewState.switchFragment(
                        MyBillsListFragment.newInstance(bill),
                        true
                    )
                }
            }, {
                viewState.postponedInvoiceError()
                it.printStackTrace()
            })
    }

    /**
     * Only links with the fixed prefix are handled; anything else, including null, is ignored. The
     * rest is split on '&', and each part is matched by key prefix, taking the raw text after '='.
     * For example, actionType=invoiceId&actionValue=42 builds a notification with type invoiceId
     * and value 42, which leads to checkNotificationBill("42"). A repeated key overwrites the
     * earlier one because parts are applied in order.
     */
    fun navigateByDeepLink(deepLink: String?) {
        if (deepLink != null && deepLink.startsWith("https://deeplink.example?")) {
            val notificationFromPush = NotificationAdapterMap()
            deepLink.removePrefix("https://deeplink.example?").split("&").forEach { item ->
                if (item.startsWith("actionType=")) {
                    notificationFromPush.setActionType(item.removePrefix("actionType="))
                }

                if (item.startsWith("actionValue=")) {
                    notificationFromPush.setActionValue(item.removePrefix("actionValue="))
                }

                if (item.startsWith("actionProperty=")) {
                    notificationFromPush.actionProperty = item.removePrefix("actionProperty=")
                }

                // Only the presence of the bfoa key counts; its value is not read. setupIntentBill
                // is called during parsing, before the dispatch below.
                if (item.startsWith("bfoa=")) {
                    viewState.setupIntentBill(true)
                }
            }
            // Dispatched with isDeepLink set to true, so a postponed-invoice link reports its
            // origin to Prefs.
            onNotificationClicked(notificationFromPush, true)
        }
    }

}
