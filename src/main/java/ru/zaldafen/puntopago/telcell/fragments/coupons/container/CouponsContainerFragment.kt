/*
 * Shows one list at a time, chosen from coupons, tickets, bon coupons and gift coupons, and acts
 * as the Moxy view for CouponsContainerPresenter. Tab clicks write presenter.state. The fragment's
 * own state field changes in setCurrentState, which clears every adapter, restyles the tabs and
 * asks the presenter to loadMore. Results come back through showCoupons, showTickets,
 * showBonCoupons and showGiftCoupons, and each of them ignores its list unless state matches its
 * kind, so a late result for another tab leaves the screen alone. The adapters exist only after
 * startPagination, and a clickable flag, reset in onResume, lets one coupon tap open a details
 * screen per resume.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons.container

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.adapters.CouponsAdapter
import ru.zaldafen.puntopago.telcell.adapters.bon.BonCouponsAdapter
import ru.zaldafen.puntopago.telcell.adapters.gift_coupons.GiftCouponsAdapter
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.details.GoodsDetailsFragment
import ru.zaldafen.puntopago.telcell.fragments.coupons.CouponClicked
import ru.zaldafen.puntopago.telcell.fragments.coupons.CouponsHistoryFragment
import ru.zaldafen.puntopago.telcell.fragments.coupons.details.CouponsDetailsFragment
import ru.zaldafen.puntopago.telcell.interfaces.ArchiveActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.bon.BonCouponClicked
import ru.zaldafen.puntopago.telcell.interfaces.gift_coupon.GiftCouponClicked
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.GoodsHistory
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.Subscription

/**
 * Besides being the presenter's view, the fragment is the click callback for all three adapters,
 * because startPagination passes this into each of them; it is also the handler for the archive
 * action.
 */
class CouponsContainerFragment : BaseFragment(), CouponsContainerView, CouponClicked,
    BonCouponClicked, GiftCouponClicked, ArchiveActionHandled {
    /**
     * Both fonts are loaded once in onCreate and used only by setCurrentState: the selected tab's
     * label gets fontSemiBold and the other labels get fontRegular.
     */
    private var fontSemiBold: Typeface? = null
    private var fontRegular: Typeface? = null
    @InjectPresenter
    lateinit var presenter: CouponsContainerPresenter
    /**
     * All three adapters stay null until startPagination builds them, so any show call made before
     * that only toggles views, because the adapter calls use ?. and are skipped.
     */
    private var couponsAdapter: CouponsAdapter? = null
    private var bonCouponsAdapter: BonCouponsAdapter? = null
    private var giftCouponsAdapter: GiftCouponsAdapter? = null
    /**
     * Inside this class it is assigned only in setCurrentState. loadItems, showBonCoupons and
     * showGiftCoupons compare against it to decide whether an incoming list belongs on screen.
     */
    var state = COUPONS // 0 - coupons, 1 - tickets, 2 - bon coupons, 3 - gift coupons
    /**
     * Cleared by the first coupon or gift coupon tap and set again in onResume, so repeated taps
     * before the fragment resumes open no second details screen.
     */
    private var clickable = true
    /**
     * Holds the pending two-second timer that fades the sync banner out after a "connected" state;
     * it is null when no fade is pending.
     */
    private var syncHideSubscription: Subscription? = null

    override fun getLayoutId() = R.layout.fragment_coupons_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fonts are resolved here because a context is already available, while the view does not
        // exist until onViewCreated.
        fontSemiBold = ResourcesCompat.getFont(requireContext(), R.font.sfpro_text_semibold)
        fontRegular = ResourcesCompat.getFont(requireContext(), R.font.sfpro_text_regular)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupUi runs only after the view exists, because every line in it goes through
        // requireView, which throws when there is no view.
        setupUi()
    }

    override fun onResume() {
        super.onResume()
        clickable = true
    }

    override fun onDestroyView() {
        // The pending fade is cancelled before the view goes away, because its callback calls
        // requireView and would throw on a destroyed view.
        syncHideSubscription?.unsubscribe()
        syncHideSubscription = null
        super.onDestroyView()
    }

    override fun switchFragment(fragment: Fragment) {
        // Single-argument calls, such as the one in bonCouponClicked, land here and forward fixed
        // flags. The two-argument calls elsewhere in this class resolve to a BaseFragment overload
        // instead.
        super.switchFragment(fragment, true, false)
    }


    private fun setupUi() {
        requireView().findViewById<AppCompatTextView>(R.id.tickets_and_coupons_txt).text =
            strings.ticketsAndCoupons()
        requireView().findViewById<AppCompatTextView>(R.id.my_coupons_txt).text = strings.coupons()
        requireView().findViewById<AppCompatTextView>(R.id.my_tickets_txt).text = strings.tickets()
        requireView().findViewById<AppCompatTextView>(R.id.my_bon_coupons_txt).text =
            strings.bonCoupons()
        // Tapping the tab that is already shown does nothing. Any other tab only writes
        // presenter.state, and the visible switch happens when setCurrentState is called.
        requireView().findViewById<CardView>(R.id.my_coupons).setOnClickListener {
            if (state != COUPONS) {
                presenter.state = COUPONS
            }
        }
        requireView().findViewById<CardView>(R.id.my_tickets).setOnClickListener {
            if (state != TICKETS) {
                presenter.state = TICKETS
            }
        }
        // When bon is turned off, the card is made INVISIBLE rather than GONE, so it keeps its
        // place in the layout. The empty listener replaces any earlier one, so a hidden card
        // cannot switch state.
        if (Prefs.isBonVisible()) {
            requireView().findViewById<CardView>(R.id.my_bon_coupons).setOnClickListener {
                if (state != BONS) {
                    presenter.state = BONS
                }
            }
            requireView().findViewById<CardView>(R.id.my_bon_coupons).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.my_bon_coupons).setOnClickListener { }
            requireView().findViewById<CardView>(R.id.my_bon_coupons).visibility = View.INVISIBLE
        }

    }

    /**
     * showCoupons and showTickets both defer to loadItems, which picks the empty-state text from
     * the current state, not from which of these two methods was called.
     */
    override fun showCoupons(list: List<Coupon>) {
        loadItems(list)
    }

    /**
     * Only the bon tab count is written here. Coupon and ticket counts arrive through setCounts.
     */
    override fun setBonCouponsCount(bonCoupons: Int) {
        requireView().findViewById<AppCompatTextView>(R.id.my_bon_coupons_count).text =
            bonCoupons.toString()
    }



    override fun showTickets(list: List<Coupon>) {
        loadItems(list)
    }

    override fun showBonCoupons(list: List<GoodsHistory>) {
        // A bon list that arrives while another tab is selected is dropped entirely.
        if (state == BONS) {
            if (list.isEmpty()) {
                // For an empty bon list, the shared empty view is reused with bon text, the
                // coupons icon and a button that asks the presenter for available bon coupons; the
                // button's click listener is replaced on each call.
                requireView().findViewById<TextView>(R.id.empty_list_top).text =
                    strings.emptyBONCoupons()
                requireView().findViewById<AppCompatImageView>(R.id.emptyListIcon).setImageResource(
                    R.drawable.ic_tickets_and_coupons_full
                )
                requireView().findViewById<FrameLayout>(R.id.empty_view).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.emptyListTxt).text =
                    strings.showAvailableBonCoupons()
                requireView().findViewById<FrameLayout>(R.id.emptyListBtn).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.emptyListBtn).setOnClickListener {
                    presenter.showAvailableBonCoupons()
                }
            } else {
                // The adapter receives the list before it is attached, and a fresh
                // LinearLayoutManager is installed on every non-empty result.
                bonCouponsAdapter?.addBonCoupons(list)
                requireView().findViewById<RecyclerView>(R.id.bon_coupons_recycler_view).layoutManager =
                    LinearLayoutManager(requireContext())
                requireView().findViewById<RecyclerView>(R.id.bon_coupons_recycler_view).adapter =
                    bonCouponsAdapter
                // The coupon list is hidden so that only the bon list shows in the same area.
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.bon_coupons_recycler_view).visibility =
                    View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.empty_view).visibility = View.GONE
            }
        }
    }

    override fun showGiftCoupons(list: List<GiftCoupon>) {
        // Gift results count only while the gift state is active. Unlike the other kinds, the
        // empty case here changes just the top text and the visibility of the empty view.
        if (state == GIFT_COUPONS) {
            if (list.isEmpty()) {
                requireView().findViewById<TextView>(R.id.empty_list_top).text =
                    strings.emptyGiftCoupons()
                requireView().findViewById<FrameLayout>(R.id.empty_view).visibility = View.VISIBLE
            } else {
                // The non-empty gift path hides both the coupon list and the bon list before it
                // shows the gift list.
                giftCouponsAdapter?.addGiftCoupons(list)
                requireView().findViewById<RecyclerView>(R.id.gift_coupons_recycler_view).layoutManager =
                    LinearLayoutManager(requireContext())
                requireView().findViewById<RecyclerView>(R.id.gift_coupons_recycler_view).adapter =
                    giftCouponsAdapter
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.bon_coupons_recycler_view).visibility =
                    View.GONE
                requireView().findViewById<RecyclerView>(R.id.gift_coupons_recycler_view).visibility =
                    View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.empty_view).visibility = View.GONE
            }
        }
    }

    override fun showSyncProgress(isVisible: Boolean) {
        // Any pending fade is dropped first, so a fade scheduled by an earlier "connected" call
        // cannot hide a progress banner that has just been shown again.
        syncHideSubscription?.unsubscribe()
        syncHideSubscription = null
        // With true, the banner shows the connection text and the spinner and fades to full
        // opacity in 200 ms. With false, it switches to the success text and icon, then fades out.
        if (isVisible) {
            requireView().findViewById<TextView>(R.id.sync_progress_title).text =
                strings.connection()
            requireView().findViewById<TextView>(R.id.sync_progress_title).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.sync_progress).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.sync_progress_container).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.sync_icon).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.sync_progress_success).visibility = View.GONE
            // The fade-in matters because an earlier hide leaves the container at alpha 0 while it
            // is still VISIBLE.
            requireView().findViewById<CardView>(R.id.sync_progress_container).animate().alpha(1f)
                .setDuration(200)
        } else {
            requireView().findViewById<TextView>(R.id.sync_progress_success).visibility =
                View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.sync_progress).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.sync_progress_success).text =
                strings.connected()
            requireView().findViewById<TextView>(R.id.sync_progress_title).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.sync_icon).visibility = View.VISIBLE
            // The timer fires once after 2 seconds and is observed on the main thread, so the 300
            // ms fade to alpha 0 touches views on the UI thread. The container stays VISIBLE, only
            // transparent.
            syncHideSubscription = Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    requireView().findViewById<CardView>(R.id.sync_progress_container).animate()
                        .alpha(0f).setDuration(300)
                }, {
                    // Errors from the timer are only printed, and the banner stays as it is.
                    it.printStackTrace()
                })


        }
    }

    private fun loadItems(list: List<Coupon>) {
        // loadItems serves both coupons and tickets. Any other state, such as BONS, ignores the
        // list.
        if (state == COUPONS || state == TICKETS) {
            if (list.isEmpty()) {
                // Example: with state TICKETS and an empty list, the top text becomes
                // emptyTickets, the icon becomes ic_ticket_full, the button is GONE and empty_view
                // is made VISIBLE. With COUPONS, the button is shown and asks the presenter for
                // available coupons.
                when (state) {
                    COUPONS -> {
                        requireView().findViewById<TextView>(R.id.empty_list_top).text =
                            strings.emptyCoupons()
                        requireView().findViewById<AppCompatImageView>(R.id.emptyListIcon)
                            .setImageResource(R.drawable.ic_tickets_and_coupons_full)
                        requireView().findViewById<FrameLayout>(R.id.emptyListBtn).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.emptyListTxt).text =
                            strings.showAvailableCoupons()
                        requireView().findViewById<FrameLayout>(R.id.emptyListBtn)
                            .setOnClickListener {
                                presenter.showAvailableCoupons()
                            }
                    }
                    TICKETS -> {
                        requireView().findViewById<TextView>(R.id.empty_list_top).text =
                            strings.emptyTickets()
                        requireView().findViewById<AppCompatImageView>(R.id.emptyListIcon)
                            .setImageResource(R.drawable.ic_ticket_full)
                        requireView().findViewById<FrameLayout>(R.id.emptyListBtn).visibility =
                            View.GONE
                    }
                }
                requireView().findViewById<FrameLayout>(R.id.empty_view).visibility = View.VISIBLE
            } else {
                // Coupons and tickets share one adapter and one RecyclerView. setCurrentState
                // clears the adapter between kinds, so each list shows only one kind.
                couponsAdapter?.addCoupons(list)
                requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                    LinearLayoutManager(requireContext())
                requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = couponsAdapter
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility =
                    View.VISIBLE
                // The bon list is hidden so that it does not sit on top of the coupon list.
                requireView().findViewById<RecyclerView>(R.id.bon_coupons_recycler_view).visibility =
                    View.GONE
                requireView().findViewById<FrameLayout>(R.id.empty_view).visibility = View.GONE
            }
        }
    }

    /**
     * This is the entry point for loading. It must run before any list can render items, because
     * it creates the adapters and then triggers the first loadMore.
     */
    override fun startPagination(buttons: ArrayList<ButtonData>?, products: ArrayList<ProductData>?) {
        // Each call builds new adapters and drops any items held by the previous ones. The
        // fragment is passed as the click listener.
        bonCouponsAdapter = BonCouponsAdapter(arrayListOf(), this)
        // products and buttons must both be non-null, because the !! throws a NullPointerException
        // before any adapter or load is set up.
        giftCouponsAdapter =
            GiftCouponsAdapter(arrayListOf(), this, requireContext(), products!!, buttons!!)
        couponsAdapter =
            CouponsAdapter(arrayListOf(), this, requireContext(), products, buttons)
        // Loading starts only after all three adapters exist, so the first results can be added to
        // them.
        presenter.loadMore()
    }

    override fun setCounts(coupons: Int, tickets: Int) {
        requireView().findViewById<AppCompatTextView>(R.id.my_coupons_count).text =
            coupons.toString()
        requireView().findViewById<AppCompatTextView>(R.id.my_tickets_count).text =
            tickets.toString()
    }

    override fun couponClicked(
        item: Coupon,
        button: ButtonData?,
        productData: ProductData?
    ) {
        // The flag is cleared before navigation, so a second tap delivered before onResume is
        // ignored.
        if (clickable) {
            clickable = false
            switchFragment(
                CouponsDetailsFragment.newInstance(
                    item,
                    button,
                    productData
                ), true
            )
        }
    }

    /**
     * Bon taps skip the clickable check and go straight to the single-argument switchFragment.
     */
    override fun bonCouponClicked(bonGoods: GoodsHistory) {
        switchFragment(GoodsDetailsFragment.newInstance(bonGoods))
    }

    override fun showProgress() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun showMessage(message: String) {
        // Messages are shown as a toast through BaseFragment.
        super.showToast(message)
    }

    override fun setCurrentState(state: Int) {
        // Every adapter is cleared before state changes, so items from the previous tab never mix
        // with results loaded for the new one.
        couponsAdapter?.clear()
        bonCouponsAdapter?.clear()
        giftCouponsAdapter?.clear()
        this.state = state
        // In each branch, the selected tab's label turns charcoal_grey and semibold and its icon
        // turns color_accent, while the other labels and icons turn cool_grey with regular text.
        // Only the list title changes per state.
        when (state) {
            COUPONS -> {
                requireView().findViewById<AppCompatTextView>(R.id.current_list_title).text =
                    strings.coupons()
                requireView().findViewById<AppCompatTextView>(R.id.my_coupons_txt).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.charcoal_grey
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.my_tickets_txt).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.my_bon_coupons_txt).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.coupons_icon).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_accent
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.tickets_icon).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.bon_icon).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.my_coupons_txt)
                    .setTypeface(fontSemiBold)
                requireView().findViewById<AppCompatTextView>(R.id.my_tickets_txt)
                    .setTypeface(fontRegular)
                requireView().findViewById<AppCompatTextView>(R.id.my_bon_coupons_txt)
                    .setTypeface(fontRegular)
            }
            TICKETS -> {
                requireView().findViewById<AppCompatTextView>(R.id.current_list_title).text =
                    strings.tickets()
                requireView().findViewById<AppCompatTextView>(R.id.my_tickets_txt).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.charcoal_grey
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.my_coupons_txt).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.my_bon_coupons_txt).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.tickets_icon).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_accent
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.coupons_icon).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.bon_icon).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.my_tickets_txt)
                    .setTypeface(fontSemiBold)
                requireView().findViewById<AppCompatTextView>(R.id.my_coupons_txt)
                    .setTypeface(fontRegular)
                requireView().findViewById<AppCompatTextView>(R.id.my_bon_coupons_txt)
                    .setTypeface(fontRegular)
            }
            BONS -> {
                requireView().findViewById<AppCompatTextView>(R.id.current_list_title).text =
                    strings.bonCoupons()
                requireView().findViewById<AppCompatTextView>(R.id.my_bon_coupons_txt).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.charcoal_grey
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.my_coupons_txt).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.my_tickets_txt).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.bon_icon).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_accent
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.coupons_icon).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.tickets_icon).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.my_bon_coupons_txt)
                    .setTypeface(fontSemiBold)
                requireView().findViewById<AppCompatTextView>(R.id.my_coupons_txt)
                    .setTypeface(fontRegular)
                requireView().findViewById<AppCompatTextView>(R.id.my_tickets_txt)
                    .setTypeface(fontRegular)
            }
            // No tab exists for gift coupons, so all three labels and icons are set to the
            // unselected style and only the title marks the state.
            GIFT_COUPONS -> {
                requireView().findViewById<AppCompatTextView>(R.id.current_list_title).text =
                    strings.giftCoupons()
                requireView().findViewById<AppCompatTextView>(R.id.my_coupons_txt).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.my_tickets_txt).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.my_bon_coupons_txt).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.bon_icon).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.coupons_icon).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.tickets_icon).setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.cool_grey
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.my_coupons_txt)
                    .setTypeface(fontRegular)
                requireView().findViewById<AppCompatTextView>(R.id.my_tickets_txt)
                    .setTypeface(fontRegular)
                requireView().findViewById<AppCompatTextView>(R.id.my_bon_coupons_txt)
                    .setTypeface(fontRegular)
            }
        }
        // Loading is requested after state is set, so the results that come back pass the state
        // checks in the show methods.
        presenter.loadMore()
    }


    /**
     * The archive action opens the coupon history screen through the two-argument switchFragment.
     */
    override fun onArchiveActionClick() {
        switchFragment(
            CouponsHistoryFragment.newInstance(),
            true
        )
    }

    companion object {
        /**
         * Arguments are set to an empty Bundle, so reading arguments in this fragment yields an
         * empty bundle rather than null.
         */
        fun newInstance(): CouponsContainerFragment {
            val args = Bundle()
            val fragment = CouponsContainerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setGiftCouponsCount(giftCoupons: Int) {
    }

    override fun giftCouponClicked(
        giftCoupon: GiftCoupon,
        button: ButtonData?,
        productData: ProductData?
    ) {
        // Gift coupon taps share the clickable guard with couponClicked and open the same details
        // screen, passed the gift coupon instead of a Coupon.
        if (clickable) {
            clickable = false
            switchFragment(
                CouponsDetailsFragment.newInstance(
                    giftCoupon,
                    button,
                    productData
                ), true
            )
        }
    }
}

/**
 * These ints are the values of state and presenter.state. setCurrentState branches on them, and
 * values outside 0–3 restyle nothing.
 */
const val COUPONS = 0
const val TICKETS = 1
const val BONS = 2
const val GIFT_COUPONS = 3
