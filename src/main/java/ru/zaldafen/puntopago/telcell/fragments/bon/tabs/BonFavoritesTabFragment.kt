/*
 * Shows the user's favourite bon goods in a list and routes row actions to two Moxy presenters:
 * BonFavoritePresenter removes favourites, and PurchaseGoodsPresenter handles purchases. The
 * presenters call back through the view interfaces to fill the list, set purchase counts, toggle
 * the loading overlay and open identification or purchase-state dialogs. onViewCreated builds the
 * adapter before any of those callbacks can use it. Dialogs that report back get this fragment as
 * their target, with a request code.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_bon_favorites_tab.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.adapters.bon.BonFavoriteAdapterBonGoodsAdapter
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenDialogFragment
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonPurchaseStateHandleDialog
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonPurchaseWaitingDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.StatusConfirmPendingDialog
import ru.zaldafen.puntopago.telcell.fragments.TabFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.AddBonFavoriteView
import ru.zaldafen.puntopago.telcell.fragments.bon.PurchaseGoodsPresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.PurchaseGoodsView
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount

/**
 * Implements several view interfaces so that both injected presenters can drive the same screen.
 */
class BonFavoritesTabFragment : TabFragment(), AddBonFavoriteView, BonFavoriteView,
    PurchaseGoodsView, NeedIdentificationDialog.ShowIdentFragmentView {

    companion object {
        /**
         * The arguments bundle is empty, so every instance starts the same way.
         */
        fun newInstance(): BonFavoritesTabFragment {
            val fragment = BonFavoritesTabFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: BonFavoritePresenter

    @InjectPresenter
    lateinit var purchasedPresenter: PurchaseGoodsPresenter

    /**
     * This is lateinit and assigned in setupRv, so a presenter callback that reaches it before
     * onViewCreated would throw.
     */
    private lateinit var adapter: BonFavoriteAdapterBonGoodsAdapter
    /**
     * Keeps the last shown purchase dialog, whether it is the waiting one or the error one.
     */
    private var bonPurchaseHandleDialog: FullScreenDialogFragment? = null

    override fun getLayoutId(): Int = R.layout.fragment_bon_favorites_tab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRv()
        setupTexts()
    }

    private fun setupTexts() {
        empty_goods.text = Strings.getInstance().emptyFavorite()
        loading_title_label.text = Strings.getInstance().loading()
        loading_subtitle_label.text = Strings.getInstance().pleaseWait()
    }

    /**
     * The list goes to the adapter even when it is empty, so old rows are cleared. Only the
     * visibility of the list and of the empty placeholder depends on its size.
     */
    override fun showFavoriteGoodsList(favoriteGoodsList: MutableList<Goods>) {
        goods_pb.visibility = View.GONE
        adapter.setGoodsList(favoriteGoodsList)
        if (favoriteGoodsList.isNotEmpty()) {
            goods_rv.visibility = View.VISIBLE
            empty_container.visibility = View.GONE
        } else {
            goods_rv.visibility = View.GONE
            empty_container.visibility = View.VISIBLE
        }
    }

    override fun setGoodsCountList(goodsCountList: MutableList<GoodsPurchasedCount>) {
        adapter.setGoodsPurchasedCountList(goodsCountList)
    }

    override fun openGood(bonGood: Goods) {
        // Uses the default body from PurchaseGoodsView.
        super<PurchaseGoodsView>.openGood(bonGood)
    }

    override fun showIdentFragment() {
        switchFragment(StepOneFragment.newInstance(), true)
    }

    /**
     * This single-argument form always passes true as the second argument.
     */
    override fun switchFragment(fragment: Fragment) {
        super.switchFragment(fragment, true)
    }

    override fun showStatusPendingDialog() {
        val dialog = StatusConfirmPendingDialog.newInstance()
        // fragmentManager!! throws if the fragment is not attached when the presenter asks for the
        // dialog.
        dialog.show(fragmentManager!!, "")
    }

    override fun showIdentDialog() {
        val dialog = NeedIdentificationDialog()
        // The target is this fragment, which implements ShowIdentFragmentView, with request code
        // 1.
        dialog.setTargetFragment(this, 1)
        dialog.show(fragmentManager!!, "")
    }

    override fun showProgress(isVisible: Boolean) {
        loading_view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setFavoriteStatus(isFavorite: Boolean) {
        super<AddBonFavoriteView>.setFavoriteStatus(isFavorite)
    }

    override fun showPurchaseHandleDialog(errorString: String?) {
        // A null errorString shows the waiting dialog. Any text shows the OTHER_ERROR state with
        // that text, for example "timeout".
        bonPurchaseHandleDialog = if (errorString == null) {
            BonPurchaseWaitingDialog()
        } else {
            BonPurchaseStateHandleDialog.newInstance(
                BonPurchaseStateHandleDialog.State.OTHER_ERROR,
                errorString
            )
        }
        bonPurchaseHandleDialog?.setTargetFragment(this, 3)
        bonPurchaseHandleDialog?.show(fragmentManager!!, "bon_purchase_handle")
    }

    private fun setupRv() {
        adapter = BonFavoriteAdapterBonGoodsAdapter({
            // The buy action on a row goes to the purchase presenter.
            purchasedPresenter.purchaseGoodsClicked(it)
        }, {
            // The adapter drops the item first and returns it. Its promoItemId is then sent to the
            // presenter, and a null id throws.
            presenter.removeGoods(adapter.removeFavorite(it).promoItemId!!)
        }, {
            // This callback resets the screen to its empty state by passing an empty list.
            showFavoriteGoodsList(mutableListOf())
        })
        goods_rv.layoutManager = LinearLayoutManager(context)
        goods_rv.adapter = adapter
    }

}
