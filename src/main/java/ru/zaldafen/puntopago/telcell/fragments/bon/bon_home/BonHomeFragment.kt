/*
 * Drives the BON home screen: the balance, a list of popular goods, buttons leading to other BON
 * screens, and several dialogs. Four Moxy presenters, injected through the generated binder, call
 * back into the view methods here. bonHomePresenter handles info, section visibility and
 * weekly-winner decisions, goodsPresenter fills the list, and purchasePresenter and
 * favoritePresenterAdd react to clicks in the adapter. onViewCreated builds the adapter first,
 * because the lateinit adapter is touched by the goods, count and favorites callbacks. The one
 * piece of mutable state, bonTopRatingVisible, is written by setBonPartsVisibility and read only
 * when the ratings button is clicked.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_home

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_bon_home.view.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.adapters.bon.BonGoodsAdapter
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenDialogFragment
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonInfoDialog
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonOfferDialog
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonPurchaseStateHandleDialog
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonPurchaseWaitingDialog
import ru.zaldafen.puntopago.telcell.dialogs.bon.UserIsMinerOfWeekDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.StatusConfirmPendingDialog
import ru.zaldafen.puntopago.telcell.fragments.bon.AddBonFavoritePresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.AddBonFavoriteView
import ru.zaldafen.puntopago.telcell.fragments.bon.BonGoodsPresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.BonMarketFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.BonView
import ru.zaldafen.puntopago.telcell.fragments.bon.PurchaseGoodsPresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.PurchaseGoodsView
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_base.BonBaseFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_mining.BonMiningMethodsFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_purse.BonPursePrecheckFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.rating.BonRatingsFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.tabs.history.BonHistoryFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.fragments.referral.ReferralListFragment
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

class BonHomeFragment :
    BonBaseFragment(),
    BalancePresenter.BonBalanceVisible,
    BonHomeView,
    BonView,
    PurchaseGoodsView,
    AddBonFavoriteView,
    BonOfferDialog.ShowBONOfferView,
    NeedIdentificationDialog.ShowIdentFragmentView {

    companion object {
        /**
         * Attaches an empty Bundle, so `arguments` is non-null even though nothing is stored in
         * it.
         */
        @JvmStatic
        fun newInstance() = BonHomeFragment().apply {

            val args = Bundle()
            arguments = args
        }
    }

    @InjectPresenter
    lateinit var bonHomePresenter: BonHomePresenter

    @InjectPresenter
    lateinit var goodsPresenter: BonGoodsPresenter

    @InjectPresenter
    lateinit var purchasePresenter: PurchaseGoodsPresenter

    @InjectPresenter
    lateinit var favoritePresenterAdd: AddBonFavoritePresenter

    private lateinit var adapter: BonGoodsAdapter

    private var dialog: FullScreenDialogFragment? = null

    /**
     * Starts as true and is overwritten by setBonPartsVisibility; the click listener reads it at
     * click time, so the latest value reaches BonRatingsFragment.
     */
    private var bonTopRatingVisible: Boolean = true

    /**
     * Called by the binder's providePresenter for goodsPresenter; this is the only place where the
     * constructor argument 1 is chosen.
     */
    @ProvidePresenter
    fun provideBonGoodsPresenter() =
        BonGoodsPresenter(1)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRv()

        setupUi()

        setupListeners()
    }

    fun sendWeekWinnerDecision(bonsWeekRatingId: Int, decision: Boolean) {
        bonHomePresenter.sendWeekWinnerDecision(bonsWeekRatingId, decision)
    }

    override fun showUserIsWinnerOfWeekDialog(bonsWeekRatingId: Int) {
        val dialog = UserIsMinerOfWeekDialog.newInstance(bonsWeekRatingId)

        // The dialog is shown before its target fragment is set, with request code 1.
        dialog.show(fragmentManager!!, "")
        dialog.setTargetFragment(this, 1)
    }

    override fun showBonBalance(bonBalance: String) {
        // Appends the "BON" currency through FormatAmountUtils, instead of the currency the
        // activity toolbar would show.
        requireView().findViewById<TextView>(R.id.bon_home_balance_tv).text = FormatAmountUtils.getAmountWithCurrency(bonBalance, "BON")
    }

    override fun showBonInfo(content: String?) {
        val dialog = BonInfoDialog.newInstance(content)

        dialog.setTargetFragment(this, 1)
        dialog.show(requireFragmentManager(), "")
    }

    override fun onStart() {
        // Hides the toolbar while this fragment is started, and onStop shows it again, so leaving
        // the screen restores it; the cast assumes the host is MainActivity.
        super.onStart()

        (activity as MainActivity).hideToolbar()
    }

    override fun onStop() {
        super.onStop()


        (activity as MainActivity).showToolbar()
    }

    override fun showGoodsList(goodsList: List<Goods>) {
        // An empty list leaves the adapter's previous list in place but hides the list and shows
        // the empty label. The progress bar is hidden in both branches.
        if (goodsList.isNotEmpty()) {
            adapter.setGoodsList(goodsList)

            requireView().popular_goods_rv.isVisible = true
            requireView().empty_goods.isVisible = false
        } else {
            requireView().popular_goods_rv.isVisible = false
            requireView().empty_goods.isVisible = true
        }

        requireView().goods_pb.isVisible = false
    }

    override fun setGoodsCountList(goodsCountList: List<GoodsPurchasedCount>) {
        adapter.setGoodsPurchasedCountList(goodsCountList)
    }

    override fun referralBtnVisibility(referralVisible: Boolean) {
        // Each call resets the title and replaces the click listener, so repeated calls are
        // harmless; only visibility depends on the argument.
        requireView().referralBtnTitle.text = strings.inviteFriends()

        requireView().referralBtn.isVisible = referralVisible
        requireView().referralBtn.setOnClickListener {
            switchFragment(
                ReferralListFragment.newInstance(),
                true
            )
        }
    }

    override fun setFavoriteGoodsIdList(favoriteIdList: List<FavoriteGoods>?) {
        // The nullable list is passed to the adapter unchanged, so any handling of null is left to
        // BonGoodsAdapter.
        adapter.setGoodsFavoriteList(favoriteIdList)
    }

    override fun showProgress(isVisible: Boolean) {
        requireView().loading_view.isVisible = isVisible
    }

    override fun showIdentFragment() {
        switchFragment(StepOneFragment.newInstance(), true)
    }

    private fun setupListeners() {
        requireView().bon_market_btn.setOnClickListener {
            switchFragment(BonMarketFragment.newInstance(), true)
        }

        requireView().bon_miners_rating_btn.setOnClickListener {
            switchFragment(
                BonRatingsFragment.newInstance(
                    isBonYearRatingVisible = bonTopRatingVisible
                ), true
            )
        }

        requireView().bon_mining_methods_btn.setOnClickListener {
            switchFragment(BonMiningMethodsFragment.newInstance(), true)
        }

        requireView().bon_share_btn.setOnClickListener {
            switchFragment(BonPursePrecheckFragment.newInstance(), true)
        }

        requireView().bon_history_btn.setOnClickListener {
            switchFragment(BonHistoryFragment.newInstance(), true)
        }

        requireView().bon_info_iv.setOnClickListener {
            bonHomePresenter.loadBonInfo()
        }
    }

    override fun showInfoProgress(isVisible: Boolean) {
        requireView().bonInfoProgress.isVisible = isVisible

        // isInvisible keeps the icon's layout space, so the spinner and the icon swap places
        // without shifting the layout.
        requireView().bon_info_iv.isInvisible = isVisible
    }

    override fun showStatusPendingDialog() {
        val dialog = StatusConfirmPendingDialog.newInstance()

        dialog.show(fragmentManager!!, "")
    }

    override fun showIdentDialog() {
        val dialog = NeedIdentificationDialog()

        dialog.setTargetFragment(this, 1)
        dialog.show(fragmentManager!!, "")
    }

    override fun showPurchaseHandleDialog(errorString: String?) {
        // A null errorString means the purchase is still in progress and shows the waiting dialog;
        // any message shows the state dialog with OTHER_ERROR and that text.
        dialog = if (errorString == null) {
            BonPurchaseWaitingDialog()
        } else {
            BonPurchaseStateHandleDialog.newInstance(
                state = BonPurchaseStateHandleDialog.State.OTHER_ERROR,
                message = errorString
            )
        }
        // Request code 3 and the tag "bon_purchase_handle" identify this dialog; the field keeps
        // only the most recently created one.
        dialog?.setTargetFragment(this, 3)
        dialog?.show(fragmentManager!!, "bon_purchase_handle")
    }

    private fun setupUi() {
        val strings: Strings = this.strings

        // At first the label shows only the "valid until" prefix; showBonDeactivateDate later
        // completes it when a date arrives.
        requireView().bon_balance_update_date.text = this.strings.validUntil()

        requireView().bon_market_title.text = strings.bonMarket()

        requireView().bon_share_title.text = strings.bonShare()

        requireView().bon_miners_rating_title.text = strings.bonMiners()

        requireView().bon_mining_methods_title.text = strings.bonMining()

        requireView().popular_goods_title.text = strings.popularGoods()

        requireView().empty_goods.text = strings.emptyProducts()

        requireView().bon_history_title.text = strings.bonHistory()

        requireView().loading_title_label.text = strings.loading()
        requireView().loading_subtitle_label.text = strings.pleaseWait()

        // SRC_IN tints the spinner's drawable solid white.
        requireView().bonInfoProgress.indeterminateDrawable.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white), PorterDuff.Mode.SRC_IN)

        (activity as BaseActivity)
            .findViewById<TextView>(R.id.toolbar_balance_tv)
                .isVisible = false
    }

    override fun setBonPartsVisibility(
        bonShareVisible: Boolean,
        bonTopRatingVisible: Boolean,
        bonRatingVisible: Boolean,
        bonDeactivationDate: String?
    ) {
        // bonRatingVisible controls whether the ratings button is shown, while bonTopRatingVisible
        // is only stored and later passed to BonRatingsFragment.
        requireView().bon_share_btn.isVisible = bonShareVisible

        requireView().bon_miners_rating_btn.isVisible = bonRatingVisible

        this.bonTopRatingVisible = bonTopRatingVisible

        // A null date becomes "", which showBonDeactivateDate treats as no date, leaving the label
        // unchanged.
        showBonDeactivateDate(bonDeactivationDate ?: "")
    }

    private fun showBonDeactivateDate(date: String) {
        // For example, a non-empty date is formatted by DateTimeUtils, and the label becomes
        // validUntil(), a space, then the formatted date; an empty string does nothing.
        if (date.isNotEmpty()) {
            val bonDeactivateDate = DateTimeUtils.getDateFormToStat(date)

            requireView().bon_balance_update_date.apply {
                isVisible = true

                text = strings.validUntil() + " " + bonDeactivateDate
            }
        }
    }

    override fun openGood(bonGood: Goods) {
        super.openGood(bonGood)
    }

    override fun setFavoriteStatus(favorite: Boolean) {
        super.setFavoriteStatus(favorite)
    }

    override fun getLayoutId() = R.layout.fragment_bon_home

    /**
     * With OneExecutionStateStrategy, Moxy runs this command once and does not replay it when the
     * view reattaches, so the selector dialog does not reappear after recreation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun showOrderSelectorDialog(selector: Int) {
        super.showOrderSelectorDialog(selector)
    }

    private fun setupRv() {
        // Item clicks are cast to Goods and passed to the purchase presenter; favorite toggles
        // send the item's promoItemId and the new status to the favorite presenter.
        adapter = BonGoodsAdapter(
            clickListener = {
                purchasePresenter.purchaseGoodsClicked(it as Goods)
            },
            favoriteAddClicked = { bonGood, favoriteStatus ->
                favoritePresenterAdd.updateFavorite(bonGood.promoItemId, favoriteStatus)
            })

        // The adapter must already be built here, since the goods callbacks use it once the
        // presenters attach.
        requireView().popular_goods_rv.layoutManager = LinearLayoutManager(context)
        requireView().popular_goods_rv.adapter = adapter
    }
}
