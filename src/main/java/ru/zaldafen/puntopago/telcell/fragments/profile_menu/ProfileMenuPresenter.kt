/*
 * Drives the profile menu screen. Fixed lists of menu items are built once when the presenter is
 * created; the first attach pushes the finance and settings lists, the client header and the photo
 * load, and every attach reloads the status and the counters. Counter items are shared mutable
 * objects: each reply writes into one item's description or warning value, then the three counter
 * lists are resent whole, so the view redraws the same objects with new values. Clicks are routed
 * by item id to a screen switch, a dialog or a car check, and the photo is uploaded or cleared
 * through the same personal-data request.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile_menu

import android.graphics.Bitmap

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.adapters.BANK_CARD_PROFILE_MENU
import ru.zaldafen.puntopago.telcell.adapters.BILLS_PROFILE_MENU
import ru.zaldafen.puntopago.telcell.adapters.BONUS_CARD_PROFILE_MENU
import ru.zaldafen.puntopago.telcell.adapters.COUPONS_PROFILE_MENU
import ru.zaldafen.puntopago.telcell.adapters.COVID_PROFILE_MENU
import ru.zaldafen.puntopago.telcell.adapters.FEEDBACK_CARD_PROFILE_MENU
import ru.zaldafen.puntopago.telcell.adapters.FINANCE_PROFILE_MENU
import ru.zaldafen.puntopago.telcell.adapters.GIFT_CARD_PROFILE_MENU
import ru.zaldafen.puntopago.telcell.adapters.HISTORY_PROFILE_MENU
import ru.zaldafen.puntopago.telcell.adapters.MAP_CARD_PROFILE_MENU
import ru.zaldafen.puntopago.telcell.adapters.ProfileMenuItem
import ru.zaldafen.puntopago.telcell.adapters.ProfileMenuItemType
import ru.zaldafen.puntopago.telcell.adapters.REFERRAL_PROFILE_MENU
import ru.zaldafen.puntopago.telcell.adapters.SETTINGS_CARD_PROFILE_MENU
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.bonus_cards.BonusCardsFragment
import ru.zaldafen.puntopago.telcell.fragments.card_list.CardListFragment
import ru.zaldafen.puntopago.telcell.fragments.coupons.container.CouponsContainerFragment
import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidQrListFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.gift_card.GiftCardFragment
import ru.zaldafen.puntopago.telcell.fragments.my_bills.bills_list.MyBillsListFragment
import ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsFragment
import ru.zaldafen.puntopago.telcell.fragments.office.map.BranchOfficeMapFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentsContainerFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_list.AttachedVehicleListFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.splash.SplashFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.ProfileSettingsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.change_pin.ChangePinFragment
import ru.zaldafen.puntopago.telcell.fragments.referral.ReferralListFragment
import ru.zaldafen.puntopago.telcell.intercator.ProfileInteractor
import ru.zaldafen.puntopago.telcell.models.PersonalDataRequest
import ru.zaldafen.puntopago.telcell.repo.AdditionalDataRepository
import ru.zaldafen.puntopago.telcell.repo.ProfileRepository
import ru.zaldafen.puntopago.telcell.utils.ImageHelper

import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The profile tab: who the client is, the wallet status, and the menu sections with their counters,
 * which are asked again each time the tab is shown.
 */
@InjectViewState
class ProfileMenuPresenter : BaseMvpPresenter<ProfileMenuView>() {

    private val strings = Strings.getInstance()
    /**
     * Every counter in loadCounters, including the fines count, is requested through this one
     * interactor.
     */
    private val interactor = ProfileInteractor(NetworkServices, DbHelper.getInstance(), ProfileRepository)

    /**
     * Each of the five counter items is held in a field as well as in a list. That lets
     * loadCounters and count reset and fill them by reference, and because the lists below hold
     * the same objects, a write here shows up the next time the lists are sent.
     */
    private val bankCards = ProfileMenuItem(BANK_CARD_PROFILE_MENU, strings.myCards(), R.drawable.credit_card_front, strings.total())
    private val bonusCards = ProfileMenuItem(BONUS_CARD_PROFILE_MENU, strings.bonusCards(), R.drawable.ic_bonus_cards, strings.total())
    private val giftCards = ProfileMenuItem(GIFT_CARD_PROFILE_MENU, strings.giftCards(), R.drawable.ic_gift_cards, strings.total())
    private val coupons = ProfileMenuItem(COUPONS_PROFILE_MENU, strings.ticketsAndCoupons(), R.drawable.ic_tickets_and_coupons, strings.total())
    /**
     * The cars item uses ProfileMenuItemType.Drivers as its id, which is why onItemClicked sends
     * it to openCars rather than straight to a screen.
     */
    private val cars = ProfileMenuItem(ProfileMenuItemType.Drivers, strings.carsAndFines(), R.drawable.ic_cars_and_fines, strings.finesToPay())

    private val financeItems = listOf(
        ProfileMenuItem(FINANCE_PROFILE_MENU, strings.finance(), R.drawable.ic_finance),
        ProfileMenuItem(HISTORY_PROFILE_MENU, strings.paymentHistory(), R.drawable.ic_history),
        ProfileMenuItem(BILLS_PROFILE_MENU, strings.myBills(), R.drawable.ic_bills),
        ProfileMenuItem(ProfileMenuItemType.Services, strings.favPayments(), R.drawable.ic_favorites_services))
    private val cardsItems = listOf(bankCards, bonusCards, giftCards)
    /**
     * listOfNotNull drops the COVID entry when the movement-sheet preference is off. The
     * preference is read once, when the presenter is built, so a later change shows only with a
     * new presenter.
     */
    private val couponsItems = listOfNotNull(
        coupons,
        ProfileMenuItem(REFERRAL_PROFILE_MENU, strings.inviteFriends(), R.drawable.gift_card),
        if (Prefs.isMovementSheetVisible()) ProfileMenuItem(COVID_PROFILE_MENU, strings.covidTitle(), R.drawable.ic_covid) else null)
    private val vehicleItems = listOf(cars)
    /**
     * onItemClicked has no branch for the Logout item, so its click falls into the empty else
     * there.
     */
    private val settingsItems = listOf(
        ProfileMenuItem(SETTINGS_CARD_PROFILE_MENU, strings.settings(), R.drawable.ic_profile),
        ProfileMenuItem(ProfileMenuItemType.Security, strings.accessCode(), R.drawable.ic_eye_closed),
        ProfileMenuItem(MAP_CARD_PROFILE_MENU, strings.branchesTermsMap(), R.drawable.ic_map),
        ProfileMenuItem(FEEDBACK_CARD_PROFILE_MENU, strings.contactUs(), R.drawable.ic_contact_us),
        ProfileMenuItem(ProfileMenuItemType.Logout, strings.logout(), R.drawable.ic_discconect))

    /**
     * Runs once per presenter. The static lists, the header and the photo load are therefore not
     * repeated when the same view attaches again.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showFinanceItems(financeItems)
        viewState.showSettingsItems(settingsItems)
        // The header takes the stored client id and the phone from local account data; with no
        // account data the phone is an empty string.
        viewState.setupProfile(Prefs.getClientId(), DbHelper.getInstance().accountData?.phoneNumber.orEmpty())
        loadProfileImage()
    }

    /**
     * Runs on every attach, unlike onFirstViewAttach, so the status and counters are fetched again
     * each time a view attaches to this presenter.
     */
    override fun attachView(view: ProfileMenuView) {
        super.attachView(view)
        loadStatus()
        loadCounters()
    }

    /**
     * Shows the cached status at once, then replaces it with the server answer on the main thread.
     * On failure the error is only printed and the cached status stays on screen.
     */
    private fun loadStatus() {
        viewState.setupStatus(Prefs.getStatus())
        ProfileRepository.updatePersonificationStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.setupStatus(it.status!!)
                // inProgress is nullable; only an explicit true shows the processing mark, so both
                // null and false hide it.
                viewState.showProcessingStatus(it.inProgress == true)
                // A missing first identification value is passed as an empty string rather than
                // skipping the call, so an earlier value is overwritten.
                viewState.showBday(it.firstIdent.orEmpty())
            }, { it.printStackTrace() })
    }

    /**
     * Each counter shows its number when it comes; a failed one shows none instead of waiting.
     */
    private fun loadCounters() {
        // Both values are cleared before any request starts, so a number from the previous attach
        // is never shown as current. The showCounterItems call right after redraws the emptied
        // items.
        listOf(bankCards, bonusCards, giftCards, coupons, cars).forEach {
            it.descriptionValue = null
            it.warningValue = null
        }
        showCounterItems()
        // The bank card and vehicle fines counts are turned into Observables, so the one count
        // helper serves all five items.
        count(interactor.getBankCardCount().toObservable(), bankCards)
        count(interactor.getBonusCardCount(), bonusCards)
        count(interactor.getGiftCardCount(), giftCards)
        count(interactor.getCouponsCount(), coupons)
        count(interactor.getVehicleFinesCount().toObservable(), cars)
        // The fines request runs only when a licence SSN is stored; with a blank one the cars item
        // keeps a null warning. Its result goes to warningValue, beside the vehicle count in
        // descriptionValue. Example: a result of 3 makes the warning the bmClass text followed by
        // ": 3".
        if (Prefs.getLicenseSsn().isNotBlank()) {
            interactor.getFinesCount()
                .subscribe({
                    cars.warningValue = "${strings.bmClass()}: $it"
                    showCounterItems()
                }, { it.printStackTrace() })
        }
    }

    /**
     * Each emission overwrites the item's description and redraws all three lists. An error writes
     * an empty string, which differs from the null set during the reset. Example: a count of 4
     * sets descriptionValue to "4".
     */
    private fun count(counter: Observable<Int>, item: ProfileMenuItem) {
        counter.subscribe({
            item.descriptionValue = it.toString()
            showCounterItems()
        }, {
            it.printStackTrace()
            item.descriptionValue = ""
            showCounterItems()
        })
    }

    /**
     * All three counter lists are sent even when only one item changed. cardsItems holds three
     * items and vehicleItems only cars, so the view redraws whole sections each time any counter
     * arrives.
     */
    private fun showCounterItems() {
        viewState.showCardsItems(cardsItems)
        viewState.showCouponsItems(couponsItems)
        viewState.showVehicleItems(vehicleItems)
    }

    /**
     * The logo is stored as a string and turned into bytes by ImageHelper. Null data or a blank
     * logo leaves the current image untouched.
     */
    private fun loadProfileImage() {
        AdditionalDataRepository.getAdditionalDataObs()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val logo = it?.logo
                if (!logo.isNullOrBlank()) viewState.setProfileImage(ImageHelper.getByteArrayFromString(logo))
            }, { it.printStackTrace() })
    }

    /**
     * The ids mix plain constants and ProfileMenuItemType values. An id with no branch here does
     * nothing, and FEEDBACK opens a dialog instead of switching screens.
     */
    fun onItemClicked(item: ProfileMenuItem) {
        when (item.id) {
            FINANCE_PROFILE_MENU -> viewState.switchFragment(MyCostsFragment())
            HISTORY_PROFILE_MENU -> viewState.switchFragment(HistoryPaymentsContainerFragment.newInstance())
            BILLS_PROFILE_MENU -> viewState.switchFragment(MyBillsListFragment.newInstance())
            ProfileMenuItemType.Services -> viewState.switchFragment(FavoriteFragment.newInstance())
            BANK_CARD_PROFILE_MENU -> viewState.switchFragment(CardListFragment.newInstance())
            BONUS_CARD_PROFILE_MENU -> viewState.switchFragment(BonusCardsFragment.newInstance())
            GIFT_CARD_PROFILE_MENU -> viewState.switchFragment(GiftCardFragment.newInstance())
            COUPONS_PROFILE_MENU -> viewState.switchFragment(CouponsContainerFragment.newInstance())
            REFERRAL_PROFILE_MENU -> viewState.switchFragment(ReferralListFragment.newInstance())
            COVID_PROFILE_MENU -> viewState.switchFragment(CovidQrListFragment.newInstance())
            ProfileMenuItemType.Drivers -> openCars()
            SETTINGS_CARD_PROFILE_MENU -> viewState.switchFragment(ProfileSettingsFragment.newInstance())
            ProfileMenuItemType.Security -> viewState.switchFragment(ChangePinFragment.newInstance())
            MAP_CARD_PROFILE_MENU -> viewState.switchFragment(BranchOfficeMapFragment.newInstance())
            FEEDBACK_CARD_PROFILE_MENU -> viewState.showFeedbackDialog()
            else -> {}
        }
    }

    /**
     * Without a car the screen that invites to add one opens instead of the list.
     */
    private fun openCars() {
        // The progress dialog is closed in both outcomes before the next screen or the toast, so
        // it does not stay open after the request ends.
        viewState.showProgressDialog(true)
        NetworkServices.getCarData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showProgressDialog(false)
                viewState.switchFragment(
                    if (it.data.vehicles.isEmpty()) SplashFragment.newInstance() else AttachedVehicleListFragment.newInstance())
            }, {
                it.printStackTrace()
                viewState.showProgressDialog(false)
                viewState.showToast(strings.errorRepeatLater())
            })
    }

    /**
     * The photo is kept on the server as the profile's logo; an empty logo removes it.
     */
    fun onImagePicked(bitmap: Bitmap) {
        viewState.showProgressDialog(true)
        // Encoding runs on the computation scheduler. The map after the request passes on the same
        // encoded string, so the shown image is decoded from what was sent, not read back from the
        // server.
        Single.fromCallable { ImageHelper.getStringFromBitmap(bitmap) }
            .subscribeOn(Schedulers.computation())
            .flatMap { logo -> NetworkServices.sentFormInfo(PersonalDataRequest(null, null, logo)).toSingle().map { logo } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showProgressDialog(false)
                viewState.setProfileImage(ImageHelper.getByteArrayFromString(it))
            }, {
                it.printStackTrace()
                viewState.showProgressDialog(false)
                // A failed upload keeps the old image on screen and only shows the error toast.
                viewState.showToast(strings.errorRepeatLater())
            })
    }

    /**
     * Sends an empty logo with the other two fields null. The image is removed from the view only
     * after the server accepts the request.
     */
    fun onDeleteImageClicked() {
        viewState.showProgressDialog(true)
        NetworkServices.sentFormInfo(PersonalDataRequest(null, null, ""))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showProgressDialog(false)
                viewState.deleteProfileImage()
            }, {
                it.printStackTrace()
                viewState.showProgressDialog(false)
                viewState.showToast(strings.errorRepeatLater())
            })
    }
}
