/*
 * Builds the home screen and acts as a Moxy view for four presenters: balance, home, product
 * selection and notification click handling. onViewCreated sets the labels, click listeners,
 * notification badge and banner carousel. onResume hides the toolbar and hands any pending deep
 * link to the notification presenter, and onStop shows the toolbar again. Presenters push data
 * back through the overridden view methods, such as balance text, sync state, banners and the
 * five-plus icon. The field fivePlusMenuIItemType links setFivePlusMenuIcon to the icon's click
 * listener, so a tap opens whichever dialog matches the last type set.
 */
package ru.zaldafen.puntopago.telcell.fragments.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.TimeUnit

import me.leolin.shortcutbadger.ShortcutBadger

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.activities.balance.BalanceAmountVisibilityState
import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.activities.balance.BalanceView
import ru.zaldafen.puntopago.telcell.activities.stories.StoriesActivity
import ru.zaldafen.puntopago.telcell.adapters.BannerAdapter
import ru.zaldafen.puntopago.telcell.db.banner.Banner
import ru.zaldafen.puntopago.telcell.dialogs.EmailRequiredDialog
import ru.zaldafen.puntopago.telcell.dialogs.HtmlDialogs
import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.StatusConfirmPendingDialog
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceFragment
import ru.zaldafen.puntopago.telcell.fragments.my_bills.bills_list.MyBillsListFragment
import ru.zaldafen.puntopago.telcell.fragments.my_bills.home.BillHomeFragment
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationClickHandlePresenter
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationClickHandleView
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationListFragment
import ru.zaldafen.puntopago.telcell.fragments.product.ProductSelectedPresenter
import ru.zaldafen.puntopago.telcell.fragments.product.ProductSelectedView
import ru.zaldafen.puntopago.telcell.fragments.product.ProductsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail.AddOrChangeEmailFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.fragments.withdrawal.TransferFragment
import ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalSectionFragment
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.StartSnapHelper
import ru.zaldafen.puntopago.telcell.utils.getFormatNumberToDoubleWithSpaces
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.RippleLayout
import ru.zaldafen.puntopago.telcell.view.RipplePopupWindow

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import rx.schedulers.Schedulers

class HomeFragment : BaseFragment(), HomeView, BalanceView, OnBackPressedListener,
    ProductSelectedView, EmailRequiredDialog.EmailRequiredDialogInterface, NotificationClickHandleView,
    NeedIdentificationDialog.ShowIdentFragmentView, MainActivity.HandleBannerClick {

    @InjectPresenter
    lateinit var balancePresenter: BalancePresenter

    @InjectPresenter
    lateinit var presenter: HomePresenter

    @InjectPresenter
    lateinit var notificationPresenter: NotificationClickHandlePresenter

    @InjectPresenter
    lateinit var productSelectedPresenter: ProductSelectedPresenter

    /**
     * Holds the type last passed to setFivePlusMenuIcon; the fivePlusIcon click listener chooses
     * the raffle or charity dialog from it and does nothing while it is null.
     */
    private var fivePlusMenuIItemType: FivePlusMenuIItemType? = null

    /**
     * HomeFragment$$PresentersBinder calls this factory to build the HomePresenter, passing it
     * NetworkServices; the other three presenters are built with no-argument constructors instead.
     */
    @ProvidePresenter
    fun provideHomePresenter() = HomePresenter(
        NetworkServices
    )

    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * Does nothing; the balance reaches the screen as text through showBalance.
     */
    override fun setBalance(balance: Double?) {}

    override fun onStart() {
        super.onStart()
        // The toolbar is hidden here and again in onResume, and onStop shows it again, so it stays
        // hidden only while this fragment is started.
        Utils.checkAutorizationApp(activity)

        (activity as? MainActivity)?.hideToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLabelsText()
        setClickListeners()
        handleNoNewNotifications()
        setupBannerRv()
    }

    /**
     * Lays the banner RecyclerView out horizontally and attaches StartSnapHelper to it.
     */
    private fun setupBannerRv() {
        requireView().findViewById<RecyclerView>(R.id.bannerRecycler).layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

        val helper = StartSnapHelper()

        // SnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView already
        // has an OnFlingListener, so any existing one is cleared first.
        if (requireView().findViewById<RecyclerView>(R.id.bannerRecycler).onFlingListener != null) {
            requireView().findViewById<RecyclerView>(R.id.bannerRecycler).onFlingListener = null
        }
        helper.attachToRecyclerView(requireView().findViewById(R.id.bannerRecycler))
    }

    /**
     * Each call installs a new BannerAdapter in place of the old one, and banner taps are routed
     * to handleBannerClick.
     */
    override fun setBannersData(banners: List<Banner>) {
        requireView().findViewById<RecyclerView>(R.id.bannerRecycler).adapter = BannerAdapter(
            banners,
            this::handleBannerClick
        )
    }

    override fun onStop() {
        (activity as? MainActivity)?.showToolbar()
        // The toolbar is restored before super.onStop, so screens shown after this one get it
        // back.
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.hideToolbar()

        // This runs on every resume, but checkDeepLink removes the extra, so a later resume passes
        // null to the presenter.
        checkDeepLink()
    }

    private fun setLabelsText() {
        requireView().findViewById<TextView>(R.id.my_wallet_label).text = strings.myWallet()
        requireView().findViewById<TextView>(R.id.current_balance_label).text = strings.currentBalance()
        requireView().findViewById<TextView>(R.id.replenish_label).text = strings.doReplenish()
        requireView().findViewById<TextView>(R.id.favorites_label).text = strings.favoriteTab()
        requireView().findViewById<TextView>(R.id.withdrawal_label).text = strings.doWithdrawal()
        requireView().findViewById<TextView>(R.id.services_label).text = strings.homeTab()
        requireView().findViewById<TextView>(R.id.bills_label).text = strings.myBills()
        requireView().findViewById<TextView>(R.id.transfer_label).text = strings.doTransfer()
        requireView().findViewById<TextView>(R.id.header_replenish_btn).text = strings.doReplenish()
    }

    /**
     * Counts below 10 show as digits and larger ones are capped, so a count of 12 shows "9+".
     */
    override fun showNewNotification(isNew: Boolean, count: Int) {
        requireView().findViewById<Button>(R.id.new_notification_view).visibility = if (isNew) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.new_notification_view).text = if (count < 10) count.toString() else "9+"
    }

    private fun handleNoNewNotifications() {
        // The badge is hidden only when the stored unread count is 0; any other count leaves the
        // layout's own visibility until a presenter calls showNewNotification.
        if (Prefs.getUnreadNotificationsCount() == 0) {
            showNewNotification(false, 0)
        }
    }

    override fun showRufflePlusDialog(code: String, link: String) {
        // The code is left-padded with zeros to six characters, so "42" becomes "000042".
        HtmlDialogs.bookmakerRaffleDialog(code.fixMinLength(6), link)
            .show(requireFragmentManager(), "")
    }

    override fun showFivePlusDialog() {
        HtmlDialogs.charityFivePlusDialog()
            .show(requireFragmentManager(), "")
    }

    override fun setFivePlusMenuIcon(isVisible: Boolean, type: FivePlusMenuIItemType?) {
        requireView().findViewById<AppCompatImageView>(R.id.fivePlusIcon).visibility = when {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the layout does
            // not shift when the icon appears.
            isVisible -> View.VISIBLE
            else -> View.INVISIBLE
        }
        fivePlusMenuIItemType = type
        // A null type leaves the drawable unchanged, but it is still stored, so the icon's click
        // listener then does nothing.
        when (type) {
            FivePlusMenuIItemType.CHARITY -> requireView().findViewById<AppCompatImageView>(R.id.fivePlusIcon).setImageResource(
                R.drawable.ic_five_plus_heart_small
            )
            FivePlusMenuIItemType.BOOKMAKER_RAFFLE -> requireView().findViewById<AppCompatImageView>(R.id.fivePlusIcon).setImageResource(
                R.mipmap.car
            )
            else -> {
            }
        }
    }

    /**
     * Shows a blurred ripple popup anchored below fivePlusIcon. The radius is half-ish the screen
     * height (heightPixels / 2.25), so 1800 px gives 800 px.
     */
    override fun showBookmakerRufflePopup() {
        val context = requireContext()
        val window = RipplePopupWindow(R.layout.dialog_ripple_layout, context)
            .setForegroundView(R.layout.car_badge_layout)
            .setRippleRadius(resources.displayMetrics.heightPixels / 2.25f)
            .applyBlur(requireActivity(), 7)
            .also {
                // The ripple animation starts once the popup is shown, and this dismiss listener
                // stops it so it does not keep running after the popup closes.
                it.setOnDismissListener {
                    it.foregroundView?.findViewById<RippleLayout>(R.id.btnRippleLayout)?.stopRippleAnimation()
                }
            }
        window.showAsDropDown(requireView().findViewById<AppCompatImageView>(R.id.fivePlusIcon), 0, 0)
        window.foregroundView?.run {

            findViewById<TextView>(R.id.title).text = strings.raffleBookmakerTitle()
            findViewById<TextView>(R.id.subtitle).text = strings.raffleBookmakerMessage()

            findViewById<RippleLayout>(R.id.btnRippleLayout).startRippleAnimation()
        }
    }

    override fun showBalance(text: String?) {
        var balanceText = text
        // Commas are stripped before formatting, so "1,234.50" is formatted as "1234.50".
        if (text?.contains(",") == true) {
            balanceText = text.replace(",", "")
        }
        try {
            requireView().findViewById<AppCompatTextView>(R.id.balance_txt).text = balanceText?.getFormatNumberToDoubleWithSpaces()
        } catch (e: IllegalArgumentException) {
            requireView().findViewById<AppCompatTextView>(R.id.balance_txt).text = text
        }
        // The update timestamp is refreshed on every call, including when formatting failed.
        requireView().findViewById<AppCompatTextView>(R.id.update_balance_date).text =
            DateTimeUtils.getCurrentTimeWithLocale()
    }

    override fun showSyncProgress(isVisible: Boolean) {
        // true shows the spinner with the "connection" title and fades the card in over 200 ms;
        // false swaps to the "connected" message and icon.
        if (isVisible) {
            requireView().findViewById<TextView>(R.id.sync_progress_title).text = strings.connection()
            requireView().findViewById<TextView>(R.id.sync_progress_title).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.sync_progress).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.sync_progress_container).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.sync_icon).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.sync_progress_success).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.sync_progress_container)
                .animate()
                .alpha(1f)
                .setDuration(200)
        } else {
            requireView().findViewById<TextView>(R.id.sync_progress_success).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.sync_progress).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.sync_progress_success).text = strings.connected()
            requireView().findViewById<TextView>(R.id.sync_progress_title).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.sync_icon).visibility = View.VISIBLE
            // After 2 seconds the card fades out over 300 ms on the main thread. The nullable view
            // lookup skips the fade if the fragment's view is gone by then, and errors are
            // ignored.
            Observable.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        view?.findViewById<CardView>(R.id.sync_progress_container)?.animate()?.alpha(0f)?.setDuration(
                            300.toLong()
                        )
                    },
                    {}
                )
        }
    }

    /**
     * true shows the amount with the closed-eye icon; false shows the hidden placeholder with the
     * open-eye icon.
     */
    override fun setBalanceAmountVisibility(isVisible: Boolean) {
        requireView().findViewById<AppCompatTextView>(R.id.hidedBalanceView).visibility =
            if (!isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.visibleAmountContainer).visibility =
            if (!isVisible) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.showAmountBalanceStateVisibilityBtn)
            .setImageResource(
                if (isVisible) R.drawable.ic_eye_closed
                else R.drawable.ic_eye_open
            )
    }

    /**
     * The unchecked cast throws if the host activity is not a NotificationClickHandleView.
     */
    override fun setupIntentBill(isIntentBill: Boolean) {
        (activity as NotificationClickHandleView).setupIntentBill(isIntentBill)
    }

    override fun postponedInvoiceError() {
        // When MainActivity was opened to pay a bill, the activity finishes with RESULT_CANCELED
        // and the extra result=fail_type. Otherwise only the progress dialog is hidden.
        if ((activity as MainActivity).isIntentBill) {
            val returnIntent = Intent()
            returnIntent.putExtra("result", "fail_type")
            requireActivity().setResult(Activity.RESULT_CANCELED, returnIntent)
            requireActivity().finish()
        } else {
            showProgressDialog(false)
        }
    }

    override fun showNextFragment(fragment: Fragment, addToBackStack: Boolean, s: String?) {
        // Forwards to BaseFragment.switchFragment with false as the third argument and s as the
        // fourth.
        super.switchFragment(fragment, addToBackStack, false, s)
    }

    /**
     * Replaces the container with the first identification step and adds it to the back stack, so
     * Back returns here.
     */
    override fun showIdentFragment() {
        fragmentManager?.beginTransaction()?.replace(
            R.id.container,
            StepOneFragment.newInstance()
        )?.addToBackStack(null)?.commit()
    }

    override fun showProgress(isVisible: Boolean) {
        showProgressDialog(isVisible)
    }

    /**
     * With OneExecutionStateStrategy, Moxy runs this command once and does not replay it when the
     * view reattaches, so the dialog is not shown twice.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun showBillPaidDialog() {
        super.showBillPaidDialog()
    }

    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun showBillRejectedDialog() {
        super.showBillRejectedDialog()
    }

    override fun addEmailFlow() {
        switchFragment(
            AddOrChangeEmailFragment.newInstance(),
            true,
            false,
            "MAILINITFRAG"
        )
    }

    override fun showNotIdentDialog() {
        // This fragment is set as the dialog's target with request code 1, so the dialog can reach
        // it as a ShowIdentFragmentView.
        NeedIdentificationDialog().also { it.setTargetFragment(this, 1) }
            .show(fragmentManager!!, "")
    }

    override fun showStatusPendingDialog() {
        StatusConfirmPendingDialog.newInstance().show(fragmentManager!!, "")
    }

    override fun showEmailRequiredDialog() {
        // Uses the same target-fragment setup as showNotIdentDialog, so the dialog can call this
        // fragment's addEmailFlow through EmailRequiredDialogInterface.
        EmailRequiredDialog().also { it.setTargetFragment(this, 1) }.show(fragmentManager!!, "")
    }

    override fun handleBannerClick(banner: Banner?) {

        // Banners with storiesData open StoriesActivity, started from the activity with request
        // code 623, so the result goes to the activity. All others, including a null banner, go to
        // the notification presenter as a click.
        if (banner?.storiesData != null) {
            Intent(activity, StoriesActivity::class.java).apply {
                putExtra("bannerExtra", banner)
            }.run {
                activity?.startActivityForResult(this, 623)
            }

        } else {
            notificationPresenter.onNotificationClicked(banner)
        }


    }

    /**
     * productId is parsed as a Long, and any text that is not a number passes null to both
     * ProductsManager lookups.
     */
    override fun showProductById(productId: String?) {

        // zip pairs the product data with its button, and both are fetched on the io scheduler.
        // The pair is handed to the product presenter on the main thread, and errors are only
        // printed.
        Observable.zip(
            ProductsManager.getProductDataByServiceId(productId?.toLongOrNull()),
            ProductsManager.getButtonByServiceId(productId?.toLongOrNull()),
            Func2<ProductData?, ButtonData?, Pair<ProductData?, ButtonData?>> { t1, t2 ->
                Pair(t1, t2)
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    productSelectedPresenter.onItemClick(it.first, it.second)
                },
                { it.printStackTrace() }
            )
    }

    override fun onBackPressed() {
        // Back first closes an open search fragment; only when none is open is this fragment
        // removed.
        if ((activity as MainActivity?)?.searchFragment != null) {
            (activity as MainActivity?)?.hideSearchFragment()
        } else {
            (activity as BaseActivity?)?.removeFragment()
        }
    }

    private fun checkDeepLink() {
        val deepLinkString = activity?.intent?.getStringExtra(MainActivity.DEEP_LINK_TAG)
        // the deep link is consumed so it is handled only once
        activity?.intent?.removeExtra(MainActivity.DEEP_LINK_TAG)
        // A null value is passed through as is when the intent carried no deep link.
        notificationPresenter.navigateByDeepLink(deepLinkString)
    }

    private fun setClickListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.fivePlusIcon).setOnClickListener {
            when (fivePlusMenuIItemType) {
                FivePlusMenuIItemType.BOOKMAKER_RAFFLE -> presenter.showRuffleDialog()
                FivePlusMenuIItemType.CHARITY -> presenter.showCharityDialog()
                null -> {
                }
            }
        }

        requireView().findViewById<TextView>(R.id.header_replenish_btn).setOnClickListener {
            switchFragment(ReplenishFinanceFragment(), true)
        }

        requireView().findViewById<CardView>(R.id.replenish_btn).setOnClickListener {
            switchFragment(ReplenishFinanceFragment(), true)
        }

        requireView().findViewById<CardView>(R.id.favorites_btn).setOnClickListener {
            switchFragment(
                FavoriteFragment(),
                true,
                false,
                "BaseFavoriteFragment"
            )
        }

        requireView().findViewById<CardView>(R.id.withdrawal_btn).setOnClickListener {
            switchFragment(WithdrawalSectionFragment(), true)
        }

        requireView().findViewById<CardView>(R.id.services_btn).setOnClickListener {
            switchFragment(ProductsFragment.newInstance(), true)
        }

        requireView().findViewById<CardView>(R.id.bills_btn).setOnClickListener {
            // The autopayment preference chooses the screen. When it is on, BillHomeFragment
            // opens, tagged with its class name; when it is off, the bills list opens with a flag
            // that is true when the default payment method has emoney data.
            val isAutoPayVisible = Prefs.isAutopaymentVisible()
            if (isAutoPayVisible) {
                switchFragment(
                    BillHomeFragment(),
                    true,
                    false,
                    BillHomeFragment::class.java.simpleName
                )
            } else {
                switchFragment(
                    MyBillsListFragment.newInstance(
                        null,
                        defaultPaymentMethod.emoneyData != null
                    ),
                    true
                )
            }
        }

        requireView().findViewById<ImageView>(R.id.showAmountBalanceStateVisibilityBtn)
            .setOnClickListener {
                // Only toggles the shared BalanceAmountVisibilityState; the views change when
                // setBalanceAmountVisibility is called.
                BalanceAmountVisibilityState.changeVisibilityState()
            }

        requireView().findViewById<CardView>(R.id.transfer_btn).setOnClickListener {
            switchFragment(TransferFragment.newInstance(), true)
        }

        requireView().findViewById<AppCompatImageView>(R.id.search_btn).setOnClickListener {
            (activity as MainActivity?)?.showSearchFragment()
        }

        // The bell and the badge share one handler. It clears the launcher badge and the stored
        // unread count, tells the presenter the notifications were read, hides the badge and opens
        // the notification list.
        listOf<View>(
            requireView().findViewById<ImageView>(R.id.notification_btn),
            requireView().findViewById<Button>(R.id.new_notification_view)
        ).forEach { view ->
            view.setOnClickListener {
                ShortcutBadger.removeCount(context)
                Prefs.setUnreadNotificationsCount(0)
                presenter.readNotifications()
                showNewNotification(false, 0)
                switchFragment(NotificationListFragment.newInstance(), true)
            }
        }
    }

    private fun String.fixMinLength(length: Int): String {
        // Strings already at or above the length are returned unchanged, because coerceAtLeast(0)
        // turns a negative pad into zero zeros.
        return "0".repeat((length - this.length).coerceAtLeast(0)) + this
    }
}
