/*
 * Shows the outcome of a batch of payments as a transaction list with success and failure counts,
 * and can offer a wheel-of-fortune screen on close. newInstance packs the transactions and an
 * optional product list into the arguments. onCreate reads the transactions, and onViewCreated
 * fills the list, labels and counts before scanning the products for one flagged for the wheel.
 * That scan sets shouldOpenWOF and wheelProductPaymentSum, which the home and back handlers read
 * later.
 */
package ru.zaldafen.puntopago.telcell.fragments.group_result

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_group_result.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.GroupResultAdapter
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.wheel_of_fortune.WOFAvailablePresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.wheel_of_fortune.WOFAvailableView
import ru.zaldafen.puntopago.telcell.fragments.bon.wheel_of_fortune.WheelOfFortuneFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class GroupResultFragment : BaseFragment(), GroupResultView, GroupResultAdapter.GroupPaymentResultClicked,
    HomeButtonListener, OnBackPressedListener, WOFAvailableView {

    companion object {
        private const val TRANSACTION_DATA_EXTRA = "transaction_data_extra"
        private const val PRODUCT_DATA_LIST_EXTRA = "product_data_list_extra"

        /**
         * Both lists are stored as Serializable; productsDataList may be null, and then
         * getProductForWheel finds nothing and the wheel is never offered.
         */
        fun newInstance(
            transactionDataList: ArrayList<TransactionData?>,
            productsDataList: ArrayList<ProductData?>? = null
        ): Fragment {
            val bundle = Bundle()
            val fragment = GroupResultFragment()
            bundle.putSerializable(TRANSACTION_DATA_EXTRA, transactionDataList)
            bundle.putSerializable(PRODUCT_DATA_LIST_EXTRA, productsDataList)
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    lateinit var WOFAvailablePresenter: WOFAvailablePresenter

    /**
     * Read once in onCreate; the count and wheel lookups dereference it with !!, so they expect
     * the transaction extra to be present.
     */
    private var transactionDataList: List<TransactionData?>? = null
    /**
     * Set only by getProductForWheel; it decides whether closing first checks wheel availability
     * or goes straight home.
     */
    private var shouldOpenWOF = false
    private var productDataForWheel: ProductData? = null
    private var wheelProductPaymentSum: String? = null

    @ProvidePresenter
    fun provideWOFAvailablePresenter(): WOFAvailablePresenter {
        return WOFAvailablePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transactionDataList =
            arguments!!.getSerializable(TRANSACTION_DATA_EXTRA) as List<TransactionData?>?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sticky event stays held by EventBus after posting, so a balance subscriber that
        // registers later still receives it.
        EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BALANCE))

        recycler_view.layoutManager = LinearLayoutManager(context)
        if (transactionDataList != null) {
            recycler_view.adapter = GroupResultAdapter(
                transactionDataList!!,
                this
            )
        }
        setText()
        setPaymentsCount()
        getProductForWheel()
    }

    private fun setPaymentsCount() {
        // Nulls are dropped before counting, so [success, failed, null] shows 1 here.
        success_payments_txt.text =
            transactionDataList!!.filterNotNull().filter { it.isSuccess() }.size.toString()
        // Null entries count as failed here, so the same [success, failed, null] example shows 2,
        // and the two counts always add up to the list size.
        failed_payments_txt.text =
            transactionDataList!!.filter { it?.isSuccess() != true }.size.toString()
    }

    private fun setText() {
        val strings = getStrings()
        title_txt.text = strings.groupPayment()
        success_payments_label.text = strings.successPayments()
        failed_payments_label.text = strings.failedPayments()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_result
    }

    /**
     * Operator payments and all others, including a null transactionData, open QrResultFragment
     * and differ only in the number passed to newInstance.
     */
    override fun onSuccessPaymentCLicked(transactionData: TransactionData?) {
        if (transactionData != null && transactionData.isOperatorPayment()) {
            switchFragment(QrResultFragment.newInstance(transactionData, 538, "success_type", true), true)
        } else {
            switchFragment(QrResultFragment.newInstance(transactionData, 345, "success_type", true), true)
        }
    }

    override fun onFailedPaymentClicked(transactionData: TransactionData?) {
        // nothing for that
    }

    override fun onHomeButtonClick() {
        handleCloseAction()
    }

    override fun onBackPressed() {
        handleCloseAction()
    }


    override fun showWheelAvailableProgress(isVisible: Boolean) {
        group_wof_loading_view!!.isVisible = isVisible
    }

    override fun showWheelOfFortune() {
        // Needs getProductForWheel to have set wheelProductPaymentSum from a matching transaction;
        // without it the screen goes home instead.
        val paymentSum = wheelProductPaymentSum
        if (paymentSum != null) {
            switchFragment(WheelOfFortuneFragment.newInstance(paymentSum), true)
        } else {
            handleBackPress()
        }
    }

    private fun handleCloseAction() {
        // When shouldOpenWOF is false, home and back both go directly to HomeFragment.
        if (shouldOpenWOF) WOFAvailablePresenter.checkWOFAvailable() else handleBackPress()
    }

    /**
     * Unlike onBackPressed, this path skips the wheel check.
     */
    override fun performBackAction() {
        handleBackPress()
    }

    private fun handleBackPress() {
        replaceFragment(HomeFragment())
    }

    private fun getProductForWheel() {
        // The safe cast yields null for a missing extra, and the elvis then returns early, leaving
        // shouldOpenWOF false.
        for (productData: ProductData? in arguments?.getSerializable(PRODUCT_DATA_LIST_EXTRA) as? ArrayList<ProductData?>
            ?: return) {
            if (productData == null) continue
            val productPaymentDetail = productData.productPaymentDetail
            val product = productPaymentDetail?.product
            val productExtParameters = product?.getExtendedParameters()
            // A product qualifies only if its payment detail, product and extended parameters
            // exist and one parameter has key "BonWof" with the string value "true"; the break
            // keeps the first such product.
            val isGotWofFromProduct = (productPaymentDetail != null
                    && product != null
                    && productExtParameters != null
                    && productExtParameters.any { it.key == "BonWof" && it.value == "true" })
            if (isGotWofFromProduct) {
                shouldOpenWOF = true
                productDataForWheel = productData
                break
            }
        }
        if (productDataForWheel != null) {
            // Each transaction whose service id, converted to Long, equals the chosen product's
            // overwrites the sum, so with two matches the later one's getNoComSum value is kept.
            transactionDataList!!.forEach {
                if (it?.getServiceId()?.toLong() == productDataForWheel?.getServiceId())
                    wheelProductPaymentSum = it?.getNoComSum()
            }
        }
    }
}
