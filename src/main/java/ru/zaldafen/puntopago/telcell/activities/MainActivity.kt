/*
 * Hosts the main screen: a bottom navigation bar whose tabs swap fragments in R.id.container, a
 * toolbar with a balance readout and a row of action icons, and a separate search toolbar. Six
 * Moxy presenters drive it, and the activity implements their view interfaces, turning their
 * callbacks into fragment transactions, dialogs and visibility changes. Toolbar icon clicks and
 * search queries go to whichever fragment is currently visible, when that fragment implements the
 * matching handler interface. Incoming intents for bills, notification actions, deep links, NFC
 * tags and story items are routed in onNewIntent, which onResume also calls for extras still on
 * the launch intent.
 */
package ru.zaldafen.puntopago.telcell.activities

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale

import jp.wasabeef.blurry.Blurry

import me.leolin.shortcutbadger.ShortcutBadger

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.account.AccountPresenter
import ru.zaldafen.puntopago.telcell.activities.account.AccountView
import ru.zaldafen.puntopago.telcell.activities.balance.BalanceAmountVisibilityState
import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.activities.balance.BalanceView
import ru.zaldafen.puntopago.telcell.activities.tab.TabView
import ru.zaldafen.puntopago.telcell.db.banner.Banner
import ru.zaldafen.puntopago.telcell.db.banner.StoryItem
import ru.zaldafen.puntopago.telcell.deep_link.NavigationContext
import ru.zaldafen.puntopago.telcell.dialogs.EmailRequiredDialog
import ru.zaldafen.puntopago.telcell.dialogs.PersonificationShiftDialog
import ru.zaldafen.puntopago.telcell.dialogs.SberInfoDialog
import ru.zaldafen.puntopago.telcell.dialogs.ScanNFCDialog
import ru.zaldafen.puntopago.telcell.dialogs.cancel_payment.CancelPaymentDialog
import ru.zaldafen.puntopago.telcell.dialogs.new_bill.NewBillDialogView
import ru.zaldafen.puntopago.telcell.dialogs.new_bill.NewBillPresenter
import ru.zaldafen.puntopago.telcell.dialogs.online_credit.OnlineCreditConditionsDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.BIND_CARD
import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.PASS_IDENT
import ru.zaldafen.puntopago.telcell.dialogs.personification.ShowStatusDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.StatusConfirmPendingDialog
import ru.zaldafen.puntopago.telcell.events.IdentNotificationEvent
import ru.zaldafen.puntopago.telcell.events.ProblemEvent
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_home.BonHomeFragment
import ru.zaldafen.puntopago.telcell.fragments.card_list.CardListFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationClickHandlePresenter
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationClickHandleView
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new.PaymentConfirmNewFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentsContainerFragment
import ru.zaldafen.puntopago.telcell.fragments.product.ProductSelectedPresenter
import ru.zaldafen.puntopago.telcell.fragments.product.ProductSelectedView
import ru.zaldafen.puntopago.telcell.fragments.product.ProductsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail.AddOrChangeEmailFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind.BindCardFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.vip.PersonificationVipFragment
import ru.zaldafen.puntopago.telcell.fragments.profile_menu.ProfileMenuFragment
import ru.zaldafen.puntopago.telcell.fragments.search.SearchFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.show_telcell_qr.QrPagerFragment
import ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.FlowFragment
import ru.zaldafen.puntopago.telcell.interfaces.AddActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.ArchiveActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.ConfirmActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.FilterActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.SearchActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.ShareActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.ShowBotNav
import ru.zaldafen.puntopago.telcell.interfaces.ShowGridListActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.StopActionHandled
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.CompletedPush
import ru.zaldafen.puntopago.telcell.models.NotificationAdapterMap
import ru.zaldafen.puntopago.telcell.models.PersonificationStatusShift
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.bon.BonFilter
import ru.zaldafen.puntopago.telcell.models.BranchFilter
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.AnimUtils
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils
import ru.zaldafen.puntopago.telcell.utils.GpsConfigUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.getFormatNumberToDoubleWithSpaces
import ru.zaldafen.puntopago.telcell.utils.Utils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import rx.schedulers.Schedulers

/**
 * Tag for the fragment that the pop loops in backToMainFragment and backToMainFragmentAndAddNew
 * stop at. showActualTab also places each tab fragment under this tag.
 */
const val BASE_MAIN_FRAGMENT = "BASE_MAIN_FRAGMENT"
/**
 * Request code checked in onRequestPermissionsResult to start the proximity check after the user
 * grants location.
 */
private const val LOCATION_PERMISSION_REQUEST = 7301

class MainActivity: BaseActivity(), BalanceView,
    AccountView, TabView,
    EmailRequiredDialog.EmailRequiredDialogInterface,
    NewBillDialogView, BottomNavigationView,
    ShowBotNav,
    NotificationClickHandleView, ProductSelectedView,
    NeedIdentificationDialog.ShowIdentFragmentView,
    ScanNFCDialog.DialogVisibilityView,
    PersonificationShiftDialog.PersonificationShift,
    OnlineCreditConditionsDialog.ApplyForLoanClickListener{

    /**
     * Holds the last wallet balance string passed to showBalance. It is stored even when the
     * toolbar is showing the bonus balance instead.
     */
    var balance: String? = null
        private set

    @InjectPresenter
    lateinit var balancePresenter: BalancePresenter

    @InjectPresenter
    lateinit var accountPresenter: AccountPresenter

    @InjectPresenter
    lateinit var newBillPresenter: NewBillPresenter

    @InjectPresenter
    lateinit var bottomNavigationPresenter: BottomNavigationPresenter

    @InjectPresenter
    lateinit var notificationPresenter: NotificationClickHandlePresenter

    @InjectPresenter
    lateinit var productSelectedPresenter: ProductSelectedPresenter

    private var clickNavigationItem: Boolean = false

    /**
     * These tab fragments are created once in initTabContainer. showActualTab uses them only for
     * their classes, because checkFragment builds a fresh instance from the class.
     */
    private var homeFragment: Fragment? = null
    private var cardsFragment: Fragment? = null
    private var bonFragment: Fragment? = null
    private var menuFragment: Fragment? = null
    private var qrTelcellPaymentFragment: Fragment? = null

    private var linkDataStr: String? = null

    var branchFilter: BranchFilter? = null
    var searchFragment: Fragment? = null
    /**
     * Set through setupIntentBill. While it is true, a failed or cancelled bill finishes the
     * activity with RESULT_CANCELED and result=fail_type instead of staying on screen.
     */
    var isIntentBill = false
        private set

    /**
     * Menu of the search toolbar, kept after setSearchtoolbar inflates it. It stays null if the
     * layout has no search toolbar, and closeSearch checks for that.
     */
    var searchMenu: Menu? = null

    /**
     * The fragment that checkFragment last created for a tab. showActualTab puts it into the
     * container, and clearFragment forgets it when switchFragment resets the back stack.
     */
    private var memoryFragment: Fragment? = null

    var bonFilter: BonFilter? = null

    var emoneyData: EmoneyData? = null
        get() {
            return field
        }
        /**
         * The shared DefaultPaymentMethod is given this value only while it has none of its own.
         * Account, type and account id are written to Prefs on every set. A null argument passes
         * the first two steps and then throws at the !!.
         */
        private set(emoneyData) {
            if (DefaultPaymentMethod.getInstance().emoneyData == null) {
                DefaultPaymentMethod.getInstance().emoneyData = emoneyData
            }
            field = emoneyData
            Prefs.setPaymentId(emoneyData!!.account)
            Prefs.setPaymentType(emoneyData.type)
            Prefs.setPaymentAccountId(emoneyData.accountId.toString())
        }

    /**
     * Numeric form of the balance, set by the presenter through setBalance, kept alongside the
     * formatted string in balance.
     */
    var doubleBalance: Double? = null
        private set

    private var isScanNFCDisplayed = false


    private var COARSE_PERMISSION_CODE = 1566

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Returns the first fragment in the manager's list whose isVisible is true, in any container,
     * so the search fragment in main_container counts as well. It returns null when none is
     * visible, and onViewClicked then ignores the click.
     */
    private fun getVisibleFragment(): Fragment? {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment != null && fragment.isVisible) {
                return fragment
            }
        }
        return null
    }

    /**
     * Moxy calls this through the bottom-navigation binder to build that presenter with HOME_TAB
     * as its starting tab.
     */
    @ProvidePresenter
    fun prodiveBottomPresenter(): BottomNavigationPresenter {
        return BottomNavigationPresenter(BottomNavigationView.HOME_TAB)
    }

    /**
     * The bottom bar menu and the tab fragments are set up before the search toolbar. The
     * push-open badge decrement runs only on a fresh start (savedInstanceState is null), so a
     * recreation does not decrement it again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBottomBar()
        initTabContainer()

        setSearchtoolbar();
        if (savedInstanceState == null) handleAppOpenFromPush(intent)

        initToolbatIconsClick()
    }

    /**
     * Sends every toolbar action icon to onViewClicked, which passes the click on to the visible
     * fragment.
     */
    private fun initToolbatIconsClick() {
        val onClickListener = View.OnClickListener { v -> onViewClicked(v) }
        listOf(
            R.id.show_grid_list_action,
            R.id.show_archiv_action,
            R.id.add_action,
            R.id.confirm_action,
            R.id.next_action,
            R.id.show_map_action,
            R.id.show_branches_action,
            R.id.filter_action,
            R.id.share_action,
            R.id.search_action,
            R.id.stop_action
        ).forEach { findViewById<View>(it).setOnClickListener(onClickListener) }

        // The presenter reacts to the toggled state and updates the balance views
        val balanceAmountVisibilityClickListener = View.OnClickListener {
            BalanceAmountVisibilityState.changeVisibilityState()
        }
        val btnBalanceVisibility = findViewById<ImageView>(R.id.balanceAmountVisibilityStateBtn)
        btnBalanceVisibility.setOnClickListener(balanceAmountVisibilityClickListener)
    }

    /**
     * Public way to set emoneyData through its private setter, including the Prefs writes.
     */
    fun setEmoneyDataMethod(emoneyData: EmoneyData?) {
        this.emoneyData = emoneyData
    }

    override fun onResume() {
        super.onResume()
        checkNotificationIntent()
        // The proximity check runs here only if fine location is already granted. A grant given
        // later triggers it from onRequestPermissionsResult instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkProximityPush()
        }
    }

    /**
     * Only the first key present counts, checked in the order invoiceId, balance, actionType. Each
     * key is removed after handling (actionType inside onNewIntent), so the next resume does not
     * dispatch it again.
     */
    private fun checkNotificationIntent() {
        if (intent.getStringExtra("invoiceId") != null) {
            onNewIntent(intent)
            intent.removeExtra("invoiceId")
        } else if (intent.getStringExtra("balance") != null) {
            onNewIntent(intent)
            intent.removeExtra("balance")
        } else if (intent.getStringExtra("actionType") != null) {
            onNewIntent(intent)
        }
    }

    fun hideBalance() {
        toolbarBalanceLayout?.visibility = View.INVISIBLE
    }

    fun showBalance() {
        toolbarBalanceLayout?.visibility = View.VISIBLE
    }

    /**
     * Chooses one of three routes. A complete bill (sum, shop and invoiceId all present) goes to
     * the new-bill presenter; otherwise an actionType becomes a notification click; otherwise the
     * deep-link extra, possibly null, goes to navigateByDeepLink. NFC and story extras are checked
     * after whichever route ran.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val sum = intent.getStringExtra("sum")
        val shop = intent.getStringExtra("shop")
        val invoiceId = intent.getStringExtra("invoiceId")
        val actionType = intent.getStringExtra("actionType")
        val actionValue = intent.getStringExtra("actionValue")

        if (sum != null && shop != null && invoiceId != null) {
            try {
                // A sum that does not parse as a double, for example "12,5", throws
                // NumberFormatException. The exception is caught and printed, and no bill is
                // created.
                newBillPresenter!!.createBillPayment(ClientBill(shop, java.lang.Double.parseDouble(sum), invoiceId))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (actionType != null){
            // Removed before dispatch so that checkNotificationIntent on a later resume cannot
            // replay the same action from the same intent object.
            intent.removeExtra("actionType")
            intent.removeExtra("actionValue")
            val map = NotificationAdapterMap()
            map.setActionType(actionType)
            map.setActionValue(actionValue)
            notificationPresenter.onNotificationClicked(map)
        } else {
            // This branch is also reached by intents that carry none of the extras. Removing the
            // extra keeps a deep link from being followed again on later calls with the same
            // intent object.
            val deepLinkData = intent.getStringExtra(DEEP_LINK_TAG)
            intent.removeExtra(DEEP_LINK_TAG)
            notificationPresenter.navigateByDeepLink(deepLinkData);
        }

        processIntentForNFC(intent)
        handleStoryButtonClick(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Results with request code 623 are given to the story handler; results with any other
            // code are ignored here.
            623 -> handleStoryButtonClick(data)
        }
    }

    override fun setupIntentBill(isIntentBill: Boolean) {
        this.isIntentBill = isIntentBill
    }

    /**
     * Only NDEF-discovered intents with a text/plain MIME type reach the NFC dialog, and only when
     * a ScanNFCDialog is shown under the tag "NfcDemo". Otherwise the tag is dropped.
     */
    private fun processIntentForNFC(intent: Intent?) {
        if (NfcAdapter.ACTION_NDEF_DISCOVERED == intent!!.action) {
            val type = intent.type
            if ("text/plain" == type) {
                val tag = intent.getParcelableExtra<Parcelable>(NfcAdapter.EXTRA_TAG) as Tag
                val dialog = supportFragmentManager.findFragmentByTag("NfcDemo") as ScanNFCDialog?
                dialog?.readFromNFC(tag)
            } else {
                Log.d(TAG, "Wrong mime type for NFC message: ${type!!}")
            }
        }
    }

    override fun showProductById(productId: String?) {
        // Zips the product lookup and the button lookup, both run on the io scheduler, into one
        // pair. onItemClick therefore runs on the main thread only after both have emitted. An id
        // that is not a valid long becomes null before the lookups, and any error is only printed.
        Observable.zip<ProductData, ButtonData, Pair<ProductData, ButtonData>>(
            ProductsManager.getProductDataByServiceId(productId?.toLongOrNull()),
            ProductsManager.getButtonByServiceId(productId?.toLongOrNull()),
            Func2 { product, btn -> product to btn }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (first, second) -> productSelectedPresenter.onItemClick(first, second) },
                { error -> error.printStackTrace() }
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only when the activity is really finishing, not when it is destroyed to be
        // recreated, so the cached values survive a configuration change.
        if (isFinishing) {
            MemoryCache.setKey(null)
            MemoryCache.setTransferShowTime(0)
        }
    }

    /**
     * For a bill that came in through an intent, the caller gets RESULT_CANCELED with
     * result=fail_type and the activity closes. Otherwise only the progress dialog is hidden.
     */
    override fun postponedInvoiceError() {
        if (isIntentBill) {
            val result = Intent()
            result.putExtra("result", "fail_type")
            setResult(Activity.RESULT_CANCELED, result)
            finish()
        } else {
            showProgressDialog(false)
        }
    }

    override fun showBalance(walletBalance: String) {
        // While the visible fragment shows the bonus balance (BonBalanceVisible), the toolbar is
        // left to showBonBalance and only the stored values below are updated.
        if (getVisibleFragment() !is BalancePresenter.BonBalanceVisible) {
            findViewById<AppCompatImageView>(R.id.wallet_icon).visibility = View.VISIBLE
            setBalanceAmountVisibility(BalanceAmountVisibilityState.isVisible)
            findViewById<ImageView>(R.id.balanceAmountVisibilityStateBtn).visibility = View.VISIBLE
            try {
                // If formatting throws IllegalArgumentException, the raw string is shown as it is.
                toolbarBalanceTv!!.text = walletBalance.getFormatNumberToDoubleWithSpaces()
            } catch (e: IllegalArgumentException) {
                toolbarBalanceTv!!.text = String.format(Locale.ENGLISH, "%s", walletBalance)
            }
        }
        this.balance = walletBalance
        val method = getDefaultPaymentMethod()
        // The default method's balance is kept in step only when its emoney entry has type
        // ACCOUNT.
        if (method.emoneyData != null && method.emoneyData!!.type == EmoneyData.ACCOUNT) {
            method.emoneyData!!.balance = this.balance
        }
    }

    /**
     * Same split as postponedInvoiceError: an intent-launched bill ends the activity with
     * fail_type, while any other flow shows the cancel dialog.
     */
    fun showPaymentCanceledDialog() {
        if (isIntentBill) {
            val result = Intent()
            result.putExtra("result", "fail_type")
            setResult(Activity.RESULT_CANCELED, result)
            finish()
        } else {
            val dialog = CancelPaymentDialog.newInstance()
            dialog.show(supportFragmentManager, "")
        }
    }

    override fun setBalance(balance: Double?) {
        doubleBalance = balance
    }

    /**
     * Each icon maps to one handler interface, and a visible fragment that lacks that interface
     * turns the click into a no-op. The visible fragment is looked up again in each branch.
     */
    fun onViewClicked(view: View) {
        if (getVisibleFragment() == null) {
            return
        }
        when (view.id) {
            R.id.stop_action -> {
                val fragment = getVisibleFragment()
                if (fragment is StopActionHandled) {
                    fragment.onStopActionClicked()
                }
            }
            R.id.show_archiv_action -> {
                val fragment = getVisibleFragment()
                if (fragment is ArchiveActionHandled) {
                    fragment.onArchiveActionClick()
                }
            }
            R.id.show_grid_list_action -> {
                // The stored list/grid preference is flipped first. The icon then shows grid_view
                // in list mode and list_view in grid mode, and the fragment is told last, so it
                // reads the new preference.
                Prefs.setListServices(!Prefs.isListServices())
                if (Prefs.isListServices()) {
                    findViewById<AppCompatImageView>(R.id.show_grid_list_action).setImageResource(R.drawable.grid_view)
                } else {
                    findViewById<AppCompatImageView>(R.id.show_grid_list_action).setImageResource(R.drawable.list_view)
                }
                val fragment = getVisibleFragment()
                if (fragment is ShowGridListActionHandled) {
                    fragment.onShowGridListAction()
                }
            }
            R.id.search_action -> {
                val fragment = getVisibleFragment()
                if (fragment is SearchActionHandled) {
                    fragment.onSearchActionClicked()
                }
            }
            R.id.filter_action -> {
                val fragment = getVisibleFragment()
                if (fragment is FilterActionHandled) {
                    fragment.onFilterActionClicked()
                }
            }
            R.id.confirm_action -> {
                val fragment = getVisibleFragment()
                if (fragment is ConfirmActionHandled) {
                    fragment.onConfirmActionClick()
                }
            }
            R.id.share_action -> {
                val fragment = getVisibleFragment()
                if (fragment is ShareActionHandled) {
                    fragment.onShareActionClicked()
                }
            }
            R.id.next_action -> {
                val fragment = getVisibleFragment()
                // FlowFragment is checked before the generic NextActionHandled, so it gets
                // nextActionClicked even if it also implements that interface.
                if (fragment is FlowFragment) {
                    fragment.nextActionClicked()
                } else if (fragment is NextActionHandled) {
                    fragment.onNextActionClick()
                }
            }
            R.id.add_action -> {
                val fragment = getVisibleFragment()
                if (fragment is AddActionHandled) {
                    fragment.onAddActionClicked()
                }
            }
        }
    }

    /**
     * Passes the banner to the visible fragment when it implements HandleBannerClick; otherwise
     * the click is dropped.
     */
    fun showBannerClicked(banner: Banner?) {
        val fragment = getVisibleFragment()
        if (fragment is HandleBannerClick) {
            fragment.handleBannerClick(banner)
        }
    }

    /**
     * Maps the tab id to a tab fragment; BON_TAB is accepted only while Prefs.isBonVisible(), and
     * otherwise it throws like any unknown id. checkFragment then keeps or renews memoryFragment,
     * and replaceFragment empties the back stack before showing it. For example, tapping the
     * current tab again with an empty back stack keeps the same instance and replaces it into the
     * container again.
     */
    override fun showActualTab(position: Int) {
        val currentFragment: Fragment = when {
            Prefs.isBonVisible() -> {
                when (position) {
                    BottomNavigationView.HOME_TAB -> homeFragment!!
                    BottomNavigationView.CARD_TAB -> cardsFragment!!
                    BottomNavigationView.QR_PAYMENT_TAB -> qrTelcellPaymentFragment!!
                    BottomNavigationView.BON_TAB -> bonFragment!!
                    BottomNavigationView.PROFILE_TAB -> menuFragment!!
                    else ->
                        throw RuntimeException("BottomNavigationBar don't know fragment on this position: $position")
                }
            }
            else -> {
                when (position) {
                    BottomNavigationView.HOME_TAB -> homeFragment!!
                    BottomNavigationView.CARD_TAB -> cardsFragment!!
                    BottomNavigationView.QR_PAYMENT_TAB -> qrTelcellPaymentFragment!!
                    BottomNavigationView.PROFILE_TAB -> menuFragment!!
                    else ->
                        throw RuntimeException("BottomNavigationBar don't know fragment on this position: $position")
                }
            }
        }

        checkFragment(currentFragment.javaClass)

        if (memoryFragment != null) {
            replaceFragment(memoryFragment!!, "BASE_MAIN_FRAGMENT")
        }
    }

    fun backToMainFragmentAndAddNew(fragment: Fragment) {

        val ft = supportFragmentManager.beginTransaction()

        // popBackStackImmediate is needed because the loop condition rereads the stack. A queued
        // pop would only run after this loop returned, so the count would never drop and the loop
        // would not end.
        while (supportFragmentManager.backStackEntryCount > 0) {
            var frag = supportFragmentManager.findFragmentById(R.id.container)
            if (frag?.tag == "BASE_MAIN_FRAGMENT") break;
            supportFragmentManager.popBackStackImmediate()
        }

        // The new fragment also gets the BASE_MAIN_FRAGMENT tag, so a later pop loop stops at it.
        // Its back-stack entry lets the back button return to the base beneath it.
        ft.addToBackStack(null)
            .replace(R.id.container, fragment, "BASE_MAIN_FRAGMENT")
            .commit()
    }

    /**
     * Same pop loop as above, but nothing new is added on top.
     */
    fun backToMainFragment() {
        while (supportFragmentManager.backStackEntryCount > 0) {
            var frag = supportFragmentManager.findFragmentById(R.id.container)
            if (frag?.tag == "BASE_MAIN_FRAGMENT") break;
            supportFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * Reapplies titles from getStrings() to the items already in the menu, without rebuilding the
     * menu.
     */
    fun refreshBottomNavigationLang() {
        // findItem(BON_TAB) exists only if the bon item was added in setBottomNavigationList.
        findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).menu.findItem(BottomNavigationView.HOME_TAB).title = getStrings().myWallet()
        findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).menu.findItem(BottomNavigationView.CARD_TAB).title = getStrings().myCards()
        findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).menu.findItem(BottomNavigationView.QR_PAYMENT_TAB).title = getStrings().qrCode()
        findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).menu.findItem(BottomNavigationView.BON_TAB)?.title = getStrings().bon()
        findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).menu.findItem(BottomNavigationView.PROFILE_TAB).title = getStrings().profile()
    }

    /**
     * BottomNavigationView here, unqualified, is the view interface holding the tab constants,
     * which is why the material widget is spelled out in full. Item ids are those constants, so
     * menuItem.itemId equals the tab id given to the presenter. The bon item exists only if
     * Prefs.isBonVisible() was true when this ran.
     */
    private fun setBottomNavigationList() {
        findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).menu.add(Menu.NONE, BottomNavigationView.HOME_TAB, 0, getStrings().myWallet()).setIcon(R.drawable.wallet_bottom_bar)
        findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).menu.add(Menu.NONE, BottomNavigationView.CARD_TAB, 1, getStrings().myCards()).setIcon(R.drawable.cards_bottom_bar)
        findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).menu.add(Menu.NONE, BottomNavigationView.QR_PAYMENT_TAB, 2, getStrings().qrCode()).setIcon(R.drawable.qr_bottom_bar)
        if (Prefs.isBonVisible())
            findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).menu.add(Menu.NONE, BottomNavigationView.BON_TAB, 3, getStrings().bon()).setIcon(R.drawable.bon_bottom_bar)
        findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).menu.add(Menu.NONE, BottomNavigationView.PROFILE_TAB, 4, getStrings().profile()).setIcon(R.drawable.profile_bottom_bar)
    }

    private fun initBottomBar() {
        setBottomNavigationList()

        findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemSelectedListener { menuItem ->
            if (menuItem.itemId < BottomNavigationView.HOME_TAB || BottomNavigationView.PROFILE_TAB < menuItem.itemId) {
                return@setOnNavigationItemSelectedListener false
            }
            bottomNavigationPresenter.onClickTab(menuItem.itemId)
            return@setOnNavigationItemSelectedListener true
        }

    }

    override fun showSyncProgress(isShow: Boolean?) {
    }

    override fun highlightTab(position: Int) {
    }

    override fun refreshBottomNavigation() {
    }

    /**
     * Each null check creates a tab fragment only once, so calling this again keeps the existing
     * instances.
     */
    private fun initTabContainer() {
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        if (qrTelcellPaymentFragment == null) {
            qrTelcellPaymentFragment = QrPagerFragment.newInstance(true)
        }

        if (bonFragment == null) {
            bonFragment = BonHomeFragment.newInstance()
        }

        if (cardsFragment == null) {
            cardsFragment = CardListFragment.newInstance()
        }
        if (menuFragment == null) {
            menuFragment = ProfileMenuFragment.newInstance()
        }
    }

    private fun replaceFragment(fragment: Fragment, tag: String? = null) {
        val fm = supportFragmentManager
        // Pops every back-stack entry, so a tab switch starts from an empty stack. Both this pop
        // and the commit below are queued, and the pop is queued first, so it runs first.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        val ft = fm.beginTransaction()

        ft.replace(R.id.container, fragment, tag)

        ft.commit()
    }

    /**
     * True shows the amount with the closed-eye icon; false shows the placeholder view with the
     * open-eye icon.
     */
    override fun setBalanceAmountVisibility(isVisible: Boolean) {
        findViewById<TextView>(R.id.hidedAmountBalanceView).visibility =
            if (isVisible) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.toolbar_balance_tv).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.balanceAmountVisibilityStateBtn).setImageResource(
            if (isVisible) R.drawable.ic_eye_closed else R.drawable.ic_eye_open
        )
    }

    override fun show() {
        if (findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation) != null)
            findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).visibility = View.VISIBLE
    }

    override fun hide() {
        if (findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation) != null) {
            findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).visibility = View.GONE
        }
    }


    /**
     * For the up arrow, a container fragment that implements HomeButtonListener handles it alone
     * and false is returned. Otherwise one back-stack entry is popped, and nothing happens when
     * the stack is empty.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {

        Log.d(TAG, "onOptionsItemSelected: home click")
        when (menuItem.itemId) {
            android.R.id.home -> {
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                if (fragment is HomeButtonListener) {
                    fragment.onHomeButtonClick()
                    return false
                }

                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                }
                return true
            }

            else -> return super.onOptionsItemSelected(menuItem)
        }

    }

    override fun showProgressDialog(isVisible: Boolean) {
        if (isVisible) {
            showProgressDialog(null)
        } else {
            hideProgressDialog()
        }
    }

    /**
     * With addToBackStack false, memoryFragment is forgotten and the whole back stack is popped
     * before this commit, so the new fragment becomes the only content. The four animations cover
     * enter, exit and their reverses on back.
     */
    override fun switchFragment(fragment: Fragment, addToBackStack: Boolean, animate: Boolean, tag: String?) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        if (animate) {
            ft.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
        }
        ft.replace(R.id.container, fragment, tag)
        if (addToBackStack) {
            ft.addToBackStack(null)
        } else {
            try {
                clearFragment()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        ft.commit()
    }

    /**
     * Plain replace without animation, tag or stack reset. IdentStatusDialogHandler and the
     * internal flows use this form.
     */
    protected fun switchFragment(fragment: Fragment, addToBackStack: Boolean) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.container, fragment)
        if (addToBackStack) {
            ft.addToBackStack(null)
        }
        ft.commit()
    }

    override fun checkAndShowAccountStatus() {
        accountPresenter!!.checkPersonificationStatus(false)
    }

    /**
     * Installs a fragment's toolbar as the action bar and enables the up arrow, which
     * onOptionsItemSelected handles as android.R.id.home.
     */
    override fun setToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun hideToolbar() {
        toolbarContainer?.visibility = View.GONE

    }

    fun showToolbar() {
        toolbarContainer?.visibility = View.VISIBLE
    }

    /**
     * Replaces the balance row with a text title; hideCustomToolbarTitle reverses both changes.
     */
    fun showCustomToolbarTitle(title: String) {
        findViewById<LinearLayout>(R.id.toolbar_balance_layout).visibility = View.GONE
        findViewById<TextView>(R.id.toolbarTitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbarTitle).text = title
    }

    fun hideCustomToolbarTitle() {
        findViewById<LinearLayout>(R.id.toolbar_balance_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbarTitle).visibility = View.GONE
    }

    /**
     * True lays a blurred image of inner_container (radius 25, sampling 5) over it; false removes
     * that overlay through Blurry.delete.
     */
    fun blurView(isBlur: Boolean?) {

        if (isBlur!!) {
            Blurry.with(this).radius(25).sampling(5).onto(findViewById<FrameLayout>(R.id.inner_container)!!)
        } else {
            Blurry.delete(findViewById<FrameLayout>(R.id.inner_container)!!)
        }
    }

    /**
     * Adds SearchFragment over main_container without a back-stack entry, so the back button does
     * not remove it; hideSearchFragment does.
     */
    fun showSearchFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        searchFragment = SearchFragment()
        fragmentTransaction.add(R.id.main_container, searchFragment!!)
        fragmentTransaction.commit()
    }

    fun hideSearchFragment() {
        searchFragment = null
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Expects some fragment in main_container; the !! throws if there is none.
        fragmentTransaction.remove(supportFragmentManager.findFragmentById(R.id.main_container)!!).commit()
    }

    /**
     * The status dialog is shown only for checks triggered by a notification. Its handler holds
     * the activity weakly and opens a screen chosen by the message's arg1.
     */
    override fun updateAccountStatus(accountStatus: Int, isNotification: Boolean) {
        if (isNotification) {
            val statusDialog = ShowStatusDialog()
            val handler = IdentStatusDialogHandler(this)
            statusDialog.status = accountStatus
            statusDialog.handler = handler
            statusDialog.show(supportFragmentManager, null)
        }
    }

    override fun showCreditConditionsDialog(onlineConditions: String?, productData: ProductData?, buttonData: ButtonData?) {
        OnlineCreditConditionsDialog.newInstance(onlineConditions!!, productData!!, buttonData!!).show(supportFragmentManager, "")
    }

    /**
     * Dialog callback that hands the chosen product and button back to the presenter for the
     * online-credit property checks.
     */
    override fun onApplyForLoanClick(productData: ProductData, buttonData: ButtonData) {
        productSelectedPresenter.checkPropertiesForOnlineCredit(productData, buttonData)
    }

    override fun showConfirmForBillPaymentFragment(transactionData: TransactionData, billList: ArrayList<ClientBill>?) {
        var paymentConfirmFragment: Fragment = PaymentConfirmNewFragment.newInstance(transactionData, null, billList, true)
        switchFragment(paymentConfirmFragment, true)
    }

    override fun addEmailFlow() {
        switchFragment(AddOrChangeEmailFragment.newInstance(), true, false, "MAILINITFRAG")
    }

    override fun showEmailRequiredDialog() {
        val emailRequiredDialog = EmailRequiredDialog()
        emailRequiredDialog.show(supportFragmentManager, "")
    }

    /**
     * Keeps memoryFragment only when it is already of the requested class and the back stack is
     * empty, for example Home tapped while Home shows with no screens pushed. Otherwise the old
     * instance is removed and a new one is made from the class name, with no arguments, so the tab
     * starts from fresh state.
     */
    private fun checkFragment(fragmentClass: Class<out Fragment>) {
        val backStackCount = supportFragmentManager.backStackEntryCount

        if (memoryFragment != null) {
            if (memoryFragment!!.javaClass == fragmentClass && backStackCount == 0) {
                clickNavigationItem = false
                return
            }
        }
        removeMemoryFragment()

        memoryFragment = Fragment.instantiate(this, fragmentClass.name)
    }

    fun clearFragment() {
        memoryFragment = null
    }

    /**
     * Removes the previous tab instance from the manager before checkFragment replaces it with a
     * new one.
     */
    private fun removeMemoryFragment() {
        if (memoryFragment != null) {
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.remove(memoryFragment!!).commit()
        }
    }

    /**
     * Wires the search toolbar once. Collapsing the search item or pressing the navigation icon
     * closes search, expanding it requests the keyboard, and the searchAction icon opens the
     * toolbar and then expands the item. If the layout has no search toolbar, only an error is
     * logged and searchMenu stays null.
     */
    fun setSearchtoolbar() {
        if (findViewById<Toolbar>(R.id.searchtoolbar) != null) {
            findViewById<Toolbar>(R.id.searchtoolbar).inflateMenu(R.menu.menu_search)
            searchMenu = findViewById<Toolbar>(R.id.searchtoolbar).getMenu()
            findViewById<Toolbar>(R.id.searchtoolbar).setNavigationOnClickListener(View.OnClickListener { closeSearch() })

            itemSearch = searchMenu!!.findItem(R.id.action_filter_search)
            MenuItemCompat.setOnActionExpandListener(itemSearch!!, object : MenuItemCompat.OnActionExpandListener {
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    closeSearch();
                    return true  // Return true to collapse action view
                }

                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    Utils.requestKeyboard(findViewById<Toolbar>(R.id.searchtoolbar));
                    return true  // Return true to expand action view
                }
            })

            findViewById<AppCompatImageView>(R.id.searchAction).setOnClickListener {
                openSearch()
                itemSearch?.expandActionView()
            }

            initSearchView()
        } else {
            Log.e("toolbar", "setSearchtollbar: NULL")
        }

    }

    override fun showPersINfoDialog() {
        // The info dialog is shown only while the stored status is 0.
        if (Prefs.getStatus() == 0) {
            val sberInfoDialog = SberInfoDialog.newInstance()
            sberInfoDialog.show(supportFragmentManager, "")
        }
    }

    override fun showPersShiftDialog(event: PersonificationStatusShift) {
        PersonificationShiftDialog.newInstance(event).show(supportFragmentManager, "")
    }

    var itemSearch: MenuItem? = null

    /**
     * Styles the SearchView's own close button and text field by their appcompat ids. Both
     * changing and submitted text go to handleQueryUpdate, so filtering follows each keystroke; a
     * submit also takes focus away from the field.
     */
    fun initSearchView() {


        val searchItem = searchMenu!!.findItem(R.id.action_filter_search)
        val searchView = searchItem.actionView as SearchView
        searchView.isSubmitButtonEnabled =  false
        searchView.findViewById<ImageView>(R.id.search_close_btn)
            .setImageResource(R.drawable.ic_action_close_orange)

        val searchEditText = searchView.findViewById<EditText>(R.id.search_src_text)
        searchEditText.hint = Strings.getInstance().search()
        searchEditText.setHintTextColor(Color.DKGRAY)
        searchEditText.setTextColor(resources.getColor(R.color.black))

        try {
            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                callSearch(query)
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                callSearch(newText)
                return true
            }

            fun callSearch(query: String) {
                handleQueryUpdate(query)
            }

        })
    }

    override fun showAttachCardFragment() {
        val fragment = CardListFragment.newInstance()
        switchFragment(fragment, true)
    }

    override fun showPersonificationFragment() {
        switchFragment(PersonificationVipFragment.newInstance(Prefs.isCardBinded()), true)
    }

    override fun showStatusPendingDialog() {
        val statusConfirmPendingDialog = StatusConfirmPendingDialog.newInstance()
        statusConfirmPendingDialog.show(supportFragmentManager, "")
    }

    /**
     * Mirror of showBalance that acts only when the visible fragment is BonBalanceVisible. It
     * hides the wallet icon and eye button and forces the amount visible. On BonHomeFragment the
     * amount text is left as it was; elsewhere it shows the amount with the BON currency.
     */
    override fun showBonBalance(bonBalance: String) {
        if (getVisibleFragment() is BalancePresenter.BonBalanceVisible) {
            findViewById<AppCompatImageView>(R.id.wallet_icon).visibility = View.GONE
            findViewById<ImageView>(R.id.balanceAmountVisibilityStateBtn).visibility = View.GONE
            setBalanceAmountVisibility(true)
            if (getVisibleFragment() !is BonHomeFragment) {
                toolbarBalanceTv?.visibility = View.VISIBLE
                toolbarBalanceTv!!.text = FormatAmountUtils.getAmountWithCurrency(bonBalance, "BON")
            }
        }
    }

    fun loadBonBalance() {
        accountPresenter.loadBonBalance()
    }

    fun loadWalletBalance() {
        balancePresenter.loadWalletBalance()
    }

    override fun showNotIdentDialog() {
        val notIdentDialog = NeedIdentificationDialog()
        notIdentDialog.show(supportFragmentManager, "")
    }

    override fun showIdentFragment() {
        switchFragment(StepOneFragment.newInstance(), true)
    }

    override fun showNextFragment(fragment: Fragment?, addToBackStack: Boolean, tag: String?) {
        switchFragment(fragment!!, addToBackStack, false, tag)
    }

    /**
     * Hiding the search icon while the normal toolbar is gone (search is open) closes search
     * first, which brings the regular toolbar back.
     */
    fun setSearchActionVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<AppCompatImageView>(R.id.searchAction).visibility = View.VISIBLE
        } else {
            if (toolbarContainer!!.visibility == View.GONE) {
                closeSearch()
            }
            findViewById<AppCompatImageView>(R.id.searchAction).visibility = View.GONE
        }
    }

    fun setShowConfirmActionVisible(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.confirm_action).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    fun setShowArchiveButton(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.show_archiv_action).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    fun setShowMapActionVisible(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.show_map_action).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setShowShowGridListVisibility(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.show_grid_list_action).visibility =
            if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            if (Prefs.isListServices()) {
                findViewById<AppCompatImageView>(R.id.show_grid_list_action).setImageResource(R.drawable.grid_view)
            } else {
                findViewById<AppCompatImageView>(R.id.show_grid_list_action).setImageResource(R.drawable.list_view)
            }
        }
    }

    fun setShowBranchesActionVisible(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.show_branches_action).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    fun setShowAddActionVisible(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.add_action).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    fun setShowNextActionVisible(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.next_action).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    fun setShowShareActionVisible(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.share_action).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    fun setShowStopActionVisibility(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.stop_action).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Resets the icon to the empty-filter form on every call; isFilterFull switches it to the
     * filled form.
     */
    fun setShowFilterActionVisibility(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.filter_action).setImageResource(R.drawable.ic_bon_filter)
        findViewById<AppCompatImageView>(R.id.filter_action).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    fun isFilterFull(isFull: Boolean) {
        if (isFull) {
            findViewById<AppCompatImageView>(R.id.filter_action).setImageResource(R.drawable.ic_bon_filter_full)
        } else {
            findViewById<AppCompatImageView>(R.id.filter_action).setImageResource(R.drawable.ic_bon_filter)
        }
    }

    fun setShowSearchActionVisibility(isVisible: Boolean) {
        findViewById<AppCompatImageView>(R.id.search_action).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    fun sendFcmEvent(event: String) {
        accountPresenter!!.sendFcmEvent(event)
    }

    /**
     * Only the products list and the payment-history container take search text; queries on any
     * other screen are dropped. The query is trimmed of leading and trailing characters up to
     * space, control characters included, before being passed on; for example "  gas " becomes
     * "gas".
     */
    private fun handleQueryUpdate(query: String) {
        if (getVisibleFragment() is ProductsFragment
            || getVisibleFragment() is HistoryPaymentsContainerFragment
        ) {

        } else {
            return
        }
        if (getVisibleFragment() is ProductsFragment) {
            handleProductSearch(query.trim { it <= ' ' })
        }

        if (getVisibleFragment() is HistoryPaymentsContainerFragment) {
            handleHistorySearch(query.trim { it <= ' ' })
            return
        }
    }

    private fun handleHistorySearch(query: String) {
        val fragment = getVisibleFragment()

        if (fragment is HistoryPaymentsContainerFragment) {
            fragment.setSearch(query)
        }

    }

    /**
     * Requests ACCESS_FINE_LOCATION under LOCATION_PERMISSION_REQUEST; a grant leads to
     * checkProximityPush.
     */
    override fun showCoarsePermissionDialog() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull covers the empty result arrays Android delivers when a permission request is
        // interrupted.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            checkProximityPush()
        }
    }

    /**
     * Near a partner shop that has a proximity push, and within the limits the configuration sets,
     * the shop's message is shown as a notification and recorded, so the limits count it.
     */
    private fun checkProximityPush() {
        if (!isLocationEnabled(this)) return
        // Uses the passive provider's last cached fix, so no new location request is made. Without
        // a cached fix there is no notification.
        val location = (getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) ?: return
        val shop = GpsConfigUtils.checkCurrentLocation(location) ?: return
        DbHelper.getInstance().putCompletedPush(CompletedPush(System.currentTimeMillis(), shop.filialId))
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O. Creating a channel that already exists with the
            // same id does not duplicate it, so this runs on every call.
            manager.createNotificationChannel(NotificationChannel("channel_01", Strings.getInstance().telcell(), NotificationManager.IMPORTANCE_HIGH))
        }
        // The notification id is the hash of the filial id, so a repeat for the same shop replaces
        // its earlier notification instead of adding another.
        manager.notify(shop.filialId.hashCode(), NotificationCompat.Builder(this, "channel_01")
            .setSmallIcon(R.mipmap.notificatication_icon)
            .setContentTitle(shop.localizedTitle)
            .setContentText(shop.localizedMessage)
            .setAutoCancel(true)
            .build())
    }

    /**
     * From KitKat, location counts as on unless LOCATION_MODE is OFF, and a missing setting counts
     * as off. On older versions it is on when any provider is allowed.
     */
    fun isLocationEnabled(context: Context): Boolean {
        var locationMode = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }
        } else {
            val locationProviders = Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(locationProviders)
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF
    }

    private fun handleProductSearch(query: String) {
        val fragment = getVisibleFragment()
        if (fragment is ProductsFragment) {
            fragment.setSearch(query)
        }
    }

    override fun showProgress(isVisible: Boolean) {
        showProgressDialog(isVisible)
    }

    /**
     * Setting empty text fires onQueryTextChange if the field was not already empty, which sends
     * "" to the visible list; submit has no effect for an empty query. The search toolbar is then
     * animated away, or simply hidden below Lollipop.
     */
    fun closeSearch() {
        if (searchMenu != null) {
            val searchItem = searchMenu!!.findItem(R.id.action_filter_search)
            val searchView = searchItem.actionView as SearchView
            searchView.setQuery("", true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AnimUtils.circleReveal(this, findViewById<View>(R.id.searchtoolbar), toolbarContainer, 1, true, false)
        } else {
            findViewById<Toolbar>(R.id.searchtoolbar).visibility = View.GONE
            toolbarContainer!!.visibility = View.VISIBLE
        }

    }

    private fun openSearch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AnimUtils.circleReveal(this, findViewById<Toolbar>(R.id.searchtoolbar), toolbarContainer, 1, true, true)
        } else {
            toolbarContainer!!.visibility = View.GONE
            findViewById<Toolbar>(R.id.searchtoolbar).visibility = View.VISIBLE
        }

    }

    /**
     * EventBus registration lasts from onStart to onStop. These subscribers are not sticky, so
     * events posted while the activity is stopped are not delivered to it.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    /**
     * Delivered on the main thread whatever thread posted the event, so a dialog can be shown
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProblemEvent) {
        Utils.showProblemDialog(event.type, supportFragmentManager)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIdentPassedEvent(event: IdentNotificationEvent) {
        // Passes true, whereas checkAndShowAccountStatus passes false for the same check.
        accountPresenter!!.checkPersonificationStatus(true)
    }

    override fun navigateByLink() {
        val context = NavigationContext(this)
        context.navigate(linkDataStr!!)
    }

    override fun onDialogDisplayed() {
        isScanNFCDisplayed = true
    }

    override fun onDialogDismissed() {
        isScanNFCDisplayed = false
    }

    /**
     * An app start from a push (the pushid extra) counts as one notification read.
     */
    private fun handleAppOpenFromPush(data: Intent) {
        if (data.hasExtra("pushid")) {
            decrementUnreadNotificationsCount()
        }
    }

    private fun decrementUnreadNotificationsCount() {
        val currentBadgeCount = Prefs.getUnreadNotificationsCount() - 1
        Prefs.setUnreadNotificationsCount(currentBadgeCount)
        // The decremented count is saved and also applied to the launcher icon badge.
        ShortcutBadger.applyCount(this, currentBadgeCount)
    }

    /**
     * Story items arrive both through onNewIntent and as result data for request 623; the cast
     * expects the extra to be a StoryItem.
     */
    private fun handleStoryButtonClick(intent: Intent?) {
        if (intent != null && intent.hasExtra("storyItemExtra")) {
            val item = intent.getSerializableExtra("storyItemExtra") as StoryItem
            notificationPresenter.onNotificationClicked(item)
        }
    }

    /**
     * Handler given to ShowStatusDialog. It reaches the activity only through a WeakReference, so
     * a pending message does not keep the activity alive, and it does nothing once the activity is
     * gone. BIND_CARD and PASS_IDENT in arg1 open their screens, and other values are ignored. The
     * no-argument constructor leaves the reference null, so such a handler never navigates.
     */
    class IdentStatusDialogHandler : Handler {
        var activity: MainActivity? = null
        var activityWeakReference: WeakReference<MainActivity>? = null

        constructor(activity: MainActivity) {
            activityWeakReference = WeakReference(activity)
        }

        constructor() {}

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = if (activityWeakReference != null) activityWeakReference!!.get() else null
            if (activity != null) {
                when (msg.arg1) {
                    BIND_CARD -> activity.switchFragment(BindCardFragment.newInstance(), true)
                    PASS_IDENT -> activity.switchFragment(StepOneFragment.newInstance(), true)
                }
            }
        }
    }

    /**
     * Implemented by fragments that accept banner clicks passed on from showBannerClicked.
     */
    interface HandleBannerClick {
        fun handleBannerClick(banner: Banner?)
    }

    companion object {
        val HOME_TAG = "home_tag"
        val CARDS_TAG = "cards_tag"
        val BON_TAG = "bon_tag"
        val PROFILE_TAG = "profile_tag"
        val QR_PAYMENT_TAG = "qr_payment_tag"
        val MENU_TAG = "menu_tag"
        /**
         * Intent extra with deep-link data, read and then removed in onNewIntent.
         */
        val DEEP_LINK_TAG = "deep_link_data"
    }
}
