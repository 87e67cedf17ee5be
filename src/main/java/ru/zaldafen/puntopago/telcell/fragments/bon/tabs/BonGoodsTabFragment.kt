/*
 * Shows a tab listing bon goods in a RecyclerView and connects three Moxy presenters to it.
 * BonGoodsPresenter supplies the list, its ordering and the favorite and purchase-count data.
 * PurchaseGoodsPresenter handles a tapped item and the purchase, identification and pending-status
 * dialogs. AddBonFavoritePresenter receives the favorite toggles raised by the adapter. The views
 * are set up in onViewCreated, an item id passed to newInstance is opened once, and each resume
 * applies and clears the activity's pending filter.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_bon_goods_tab_fragment.view.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.bon.BonGoodsAdapter
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenDialogFragment
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonPurchaseStateHandleDialog
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonPurchaseWaitingDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.StatusConfirmPendingDialog
import ru.zaldafen.puntopago.telcell.fragments.TabFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.AddBonFavoritePresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.AddBonFavoriteView
import ru.zaldafen.puntopago.telcell.fragments.bon.BonGoodsPresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.BonView
import ru.zaldafen.puntopago.telcell.fragments.bon.PurchaseGoodsPresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.PurchaseGoodsView
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods

/**
 * Implements four view interfaces, so callbacks from all three presenters and from
 * NeedIdentificationDialog arrive in this one class.
 */
class BonGoodsTabFragment : TabFragment(), BonView, PurchaseGoodsView, AddBonFavoriteView, NeedIdentificationDialog.ShowIdentFragmentView {

    @InjectPresenter
    lateinit var goodsPresenter: BonGoodsPresenter
    @InjectPresenter
    lateinit var purchasedPresenter: PurchaseGoodsPresenter
    @InjectPresenter
    lateinit var favoritePresenterAdd: AddBonFavoritePresenter

    /**
     * Created in setupRv; showGoodsList, setFavoriteGoodsIdList and setGoodsCountList throw
     * UninitializedPropertyAccessException if a presenter calls them before onViewCreated.
     */
    private lateinit var adapter: BonGoodsAdapter
    /**
     * Holds the dialog from the most recent showPurchaseHandleDialog call and is replaced on every
     * call.
     */
    private var bonPurchaseHandleDialog: FullScreenDialogFragment? = null

    override fun getLayoutId() = R.layout.fragment_bon_goods_tab_fragment

    /**
     * Moxy builds goodsPresenter through this method via the binder, so every instance gets the
     * same fixed argument 2.
     */
    @ProvidePresenter
    fun provideBonGoodsPresenter() = BonGoodsPresenter(2)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupRv runs before the id lookup so the adapter already exists if the presenter answers
        // at once.
        setupRv()
        setupUi()

        // newInstance always sets arguments; a fragment built without it would crash on the !!
        // here.
        val bonItemId = arguments!!.getString(BON_ITEM_ID_EXTRA)
        if (bonItemId != null) {
            // Consume the id so the goods item is opened only once
            arguments!!.putString(BON_ITEM_ID_EXTRA, null)
            purchasedPresenter.getGoodById(bonItemId)
        }
    }

    override fun onResume() {
        super.onResume()
        // The presenter gets a copy before the activity's reference is cleared, so a filter set on
        // another screen is applied on one resume only; later resumes pass null.
        goodsPresenter.filter((activity as MainActivity?)?.bonFilter?.copy())
        (activity as MainActivity?)?.bonFilter = null
    }

    override fun showStatusPendingDialog() {
        val pendingStatusDialog = StatusConfirmPendingDialog.newInstance()
        pendingStatusDialog.show(fragmentManager!!, "")
    }

    override fun showIdentDialog() {
        val pendingStatusDialog = NeedIdentificationDialog()
        // The target lets the dialog call back into this fragment, which implements its
        // ShowIdentFragmentView.
        pendingStatusDialog.setTargetFragment(this, 1)
        pendingStatusDialog.show(fragmentManager!!, "")
    }

    override fun showGoodsList(goodsList: List<Goods>) {
        // An empty list hides the RecyclerView and shows the empty_goods text, leaving the
        // adapter's old data untouched; in both branches the progress bar is hidden.
        if (goodsList.isNotEmpty()) {
            adapter.setGoodsList(goodsList)
            requireView().goods_rv.visibility = View.VISIBLE
            requireView().empty_goods.visibility = View.GONE
        }
        else {
            requireView().goods_rv.visibility = View.GONE
            requireView().empty_goods.visibility = View.VISIBLE
        }
        requireView().goods_pb.visibility = View.GONE
    }

    override fun showOrderSelectorDialog(orderType: Int) {
        val bottomDialogFragment = SelectGoodsOrderDialog.newInstance(orderType)
        bottomDialogFragment.setTargetFragment(this, 0)
        // Shown through the parent fragment's child manager rather than this fragment's own, with
        // request code 0.
        bottomDialogFragment.show(parentFragment!!.childFragmentManager, "BOTTOM_DIALOG_TAG")
    }

    override fun setFavoriteGoodsIdList(favoriteIdList: List<FavoriteGoods>?) {
        adapter.setGoodsFavoriteList(favoriteIdList)
    }

    override fun setGoodsCountList(goodsCountList: List<GoodsPurchasedCount>) {
        adapter.setGoodsPurchasedCountList(goodsCountList)
    }

    override fun showIdentFragment() {
        switchFragment(StepOneFragment.newInstance(), true)
    }

    /**
     * Sends the one-argument switch to the superclass two-argument form, always passing true, as
     * showIdentFragment does.
     */
    override fun switchFragment(fragment: Fragment) {
        super.switchFragment(fragment, true)
    }



    override fun openGood(bonGood: Goods) {
        // Takes the same path as a tap on an item in the adapter.
        purchasedPresenter.purchaseGoodsClicked(bonGood)
    }

    override fun setFavoriteStatus(isFavorite: Boolean) {
        super.setFavoriteStatus(isFavorite)
    }

    /**
     * AddToEndSingleStrategy keeps only the latest showProgress command in the view state, so a
     * reattached view replays just the current progress state.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    override fun showProgress(show: Boolean) {
        super.showProgress(show)
    }

    override fun showPurchaseHandleDialog(errorString: String?) {
        // A null errorString means the purchase is still pending and the waiting dialog is shown;
        // any text shows the error dialog in the OTHER_ERROR state with that text.
        bonPurchaseHandleDialog = if (errorString == null) {
            BonPurchaseWaitingDialog()
        }
        else {
            BonPurchaseStateHandleDialog.newInstance(BonPurchaseStateHandleDialog.State.OTHER_ERROR, errorString)
        }
        bonPurchaseHandleDialog?.setTargetFragment(this, 3)
        bonPurchaseHandleDialog?.show(fragmentManager!!, "bon_purchase_handle")
    }

    /**
     * Public entry for changing the order; it only forwards to the presenter.
     */
    fun setOrderType(orderType: Int) {
        goodsPresenter.setOrder(orderType)
    }

    private fun setupRv() {
        requireView().empty_goods.text = Strings.getInstance().emptyProducts()
        // The first lambda casts the tapped item to Goods and starts a purchase; the second sends
        // the item's promoItemId and the new favorite flag.
        adapter = BonGoodsAdapter(
            { bonGood -> purchasedPresenter.purchaseGoodsClicked(bonGood as Goods) },
            { bonGood, isFavorite -> favoritePresenterAdd.updateFavorite(bonGood.promoItemId, isFavorite) }
        )
        requireView().goods_rv.layoutManager = LinearLayoutManager(context)
        requireView().goods_rv.adapter = adapter
    }

    private fun setupUi() {
        // The label is upper-cased with the device's default locale.
        requireView().sort_label.text = Strings.getInstance().sortBy().toUpperCase()
        requireView().loading_title_label.text = Strings.getInstance().loading()
        requireView().loading_subtitle_label.text = Strings.getInstance().pleaseWait()

        requireView().set_order_btn.setOnClickListener {
            goodsPresenter.onOpenOrderClicked()
        }
    }

    companion object {

        /**
         * Argument key for the item to open; onViewCreated sets it to null after reading it.
         */
        private const val BON_ITEM_ID_EXTRA = "BON_ITEM_ID_EXTRA"

        /**
         * With the default null no item is opened, and onViewCreated skips getGoodById.
         */
        fun newInstance(bonItemId: String? = null): BonGoodsTabFragment {
            val fragment = BonGoodsTabFragment()
            fragment.arguments = Bundle().apply {
                putString(BON_ITEM_ID_EXTRA, bonItemId)
            }

            return fragment
        }
    }

}
