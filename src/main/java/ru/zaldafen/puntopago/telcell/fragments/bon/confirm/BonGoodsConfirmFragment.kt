/*
 * Shows a confirmation screen for buying goods with a BON balance and reports the outcome through
 * dialogs. newInstance stores the goods and the precheck as arguments, and providePresenter reads
 * them back when Moxy builds the presenter. The presenter then pushes showGoods and showBalance
 * through the view interface. The confirm button calls presenter.confirmPurchase, which calls
 * showPurchaseHandleDialog first and setHandleDialogState later. That order is required, because
 * the second call dismisses the dialog that the first one stored in bonPurchaseHandleDialog.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.confirm

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_bon_goods_confirm.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonPurchaseStateHandleDialog
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonPurchaseWaitingDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.details.GoodsImageHolderFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.details.ImageTabAdapter
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.bon.BonTransactionPrecheck
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

// Delay before the waiting dialog is replaced by the result dialog
const val WAIT_PROCESS_DELAY = 2000L

class BonGoodsConfirmFragment : BaseFragment(), BalancePresenter.BonBalanceVisible, BonGoodsConfirmView {

    companion object {
        private const val GOODS_EXTRA = "GOODS_EXTRA"
        private const val TRANSACTION_EXTRA = "TRANSACTION_EXTRA"

        /**
         * Both values go into the arguments Bundle as Serializable, so providePresenter can read
         * them back from there.
         */
        fun newInstance(goods: Goods, transaction: BonTransactionPrecheck?): BonGoodsConfirmFragment {
            val fragment = BonGoodsConfirmFragment()
            val bundle = Bundle()
            bundle.putSerializable(GOODS_EXTRA, goods)
            bundle.putSerializable(TRANSACTION_EXTRA, transaction)
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: BonGoodsConfirmPresenter

    private var bonPurchaseHandleDialog: BonPurchaseWaitingDialog? = null

    @ProvidePresenter
    fun providePresenter(): BonGoodsConfirmPresenter {
        // The fragment must be created through newInstance; otherwise arguments is null and the !!
        // throws.
        val goods = arguments!!.getSerializable(GOODS_EXTRA) as Goods
        val transaction = arguments!!.getSerializable(TRANSACTION_EXTRA) as BonTransactionPrecheck

        return BonGoodsConfirmPresenter(goods, transaction)
    }

    override fun getLayoutId() = R.layout.fragment_bon_goods_confirm

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()
        setupListeners()
    }

    private fun setupListeners() {
        confirm_btn.setOnClickListener {
            presenter.confirmPurchase()
        }
    }

    override fun switchFragment(fragment: Fragment) {
        switchFragment(fragment, true)
    }

    override fun showBalance(balance: String) {
        subtitle_card.text = balance
    }

    /**
     * The waiting dialog is kept in a field so setHandleDialogState can dismiss it later. Setting
     * this fragment as target, with request code 3, lets the dialog reach the fragment.
     */
    override fun showPurchaseHandleDialog() {
        bonPurchaseHandleDialog = BonPurchaseWaitingDialog()
        bonPurchaseHandleDialog!!.setTargetFragment(this, 3)
        bonPurchaseHandleDialog!!.show(fragmentManager!!, "bon_purchase_handle")
    }

    override fun setHandleDialogState(state: BonPurchaseStateHandleDialog.State) {

        // The block runs WAIT_PROCESS_DELAY (2000 ms) later on the looper of the calling thread,
        // so the waiting dialog stays visible for at least that long, even after a fast reply.
        Handler().postDelayed({
            val dialog: BonPurchaseStateHandleDialog = BonPurchaseStateHandleDialog.newInstance(state)
            dialog.setTargetFragment(this, 3)
            // The result dialog uses the same tag as the waiting dialog it replaces.
            dialog.show(fragmentManager!!, "bon_purchase_handle")

            // The waiting dialog is dismissed only while it is still attached. The field must have
            // been set by showPurchaseHandleDialog beforehand, or the !! throws.
            if (bonPurchaseHandleDialog!!.isAdded) {
                bonPurchaseHandleDialog?.dismiss()
            }

        }, WAIT_PROCESS_DELAY)
    }

    override fun showGoods(goods: Goods) {

        goods_name_txt.text = goods.localizedName
        shop_name_txt.text = goods.shopName
        amount_txt.text = FormatAmountUtils.getAmountWithCurrency(goods.price, "BON")

        // These lines set the same two views again and replace a null name or shop name with an
        // empty string.
        goods_name_txt.text = goods.localizedName ?: ""
        shop_name_txt.text = goods.shopName ?: ""

        // Each image link becomes one pager page, and a null image list gives no pages.
        val tabs: MutableList<GoodsImageHolderFragment> = ArrayList()
        val links = goods.images

        if (links != null) {
            for (link in links) {
                tabs.add(GoodsImageHolderFragment.newInstance(link))
            }
        }

        val adapter = ImageTabAdapter(childFragmentManager, tabs)
        image_view_pager.adapter = adapter
        view_pager_indicator.setViewPager(image_view_pager)

        // With zero or one image the page indicator is hidden; for example, three links give three
        // pages and a visible indicator.
        if (tabs.size < 2) {
            view_pager_indicator.visibility = View.GONE
        }
    }

    private fun setupUi() {
        // All labels come from the shared strings source. The card type icon is hidden and the BON
        // image is shown in its place.
        amount_label.text = strings.writeOff()
        method_type_label.text = strings.purchaseMethod()
        confirm_btn.text = strings.confirm()
        icon_type_card.visibility = View.GONE
        title_card.text = strings.bonBalance()
        card_type_image.setImageResource(R.drawable.bon)
    }
}
