/*
 * Shows a vehicle fine ready for payment and sends it on when the user confirms. The violation
 * data and optional product data arrive as serialized fragment arguments. They fill a read-only
 * summary and a locked amount field, and the confirm button hands the violation to
 * CarViolationPaymentPresenter. The payment source lives in emoneyData: it is set on view creation
 * from DefaultPaymentMethod or MainActivity, and replaced when the selector dialog returns through
 * onActivityResult or when the setPaymentMethod view callback runs. The presenter answers through
 * onSuccess, onPending or onFailure, and the first two open QrResultFragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.payment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_car_violation_payment.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.SimpleKeyValueRecyclerAdapter
import ru.zaldafen.puntopago.telcell.dialogs.PaymentMethodSelectorDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.car.CarFines
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod

class CarViolationPaymentFragment : BaseFragment(), CarViolationPaymentView, PaymentMethodTypeView {
    /**
     * Starts true so the first setEmoneyData prefers the stored default method; onActivityResult
     * clears it once the user has picked a method in the dialog.
     */
    private var isDefPaymentMethod = true

    @InjectPresenter
    lateinit var presenter: CarViolationPaymentPresenter

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    override fun getLayoutId() = R.layout.fragment_car_violation_payment

    private lateinit var violationData: CarFines.ViolationRequisiteData
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must fill emoneyData during view creation, because the confirm listener reads the
        // lateinit field without checking; it does not depend on violationData, so it can run
        // before initArgs.
        setEmoneyData(isDefPaymentMethod)
        initArgs()
        setupUi()
    }


    private fun initArgs() {
        // With no arguments or no DATA_EXTRA entry the cast of null to a non-null type throws, so
        // the fragment has to be built through newInstance.
        violationData = arguments?.getSerializable(DATA_EXTRA) as CarFines.ViolationRequisiteData

    }

    private lateinit var emoneyData: EmoneyData
    private fun setupUi() {
        product_name_txt.text = violationData.vehicle?.vehicleName
        key_values_rv?.layoutManager = LinearLayoutManager(context)
        val keyValues = mutableListOf<KeyValue>()
        // Two rows are shown, the payment requisite and the vehicle number, each with null as the
        // third KeyValue argument.
        keyValues += KeyValue(strings.paymentRequisite(), violationData.requisite, null)
        keyValues += KeyValue(strings.carGovNumber(), violationData.vehicle?.vehicleNum, null)
        val adapter = SimpleKeyValueRecyclerAdapter(keyValues)
        key_values_rv.adapter = adapter

        commission_label.text = strings.commission()
        amount_transfered_title_tv.text = strings.sumToPay()

        // Commission and total come ready-made in violationData, so the progress bars used while
        // loading them stay hidden.
        total_summ_pb.visibility = View.GONE
        commission_pb.visibility = View.GONE
        commission_txt.text = violationData.commission
        amount_transfered_tv.text = violationData.amountFull
        // amount is asserted non-null, and the field is disabled below so the paid sum cannot be
        // edited.
        sum_field.text = violationData.amount!!
        sum_field.setCurrency(PhoneMasks.getCurrentCurrency())
        sum_field.hint = strings.amount()
        sum_field.isEnabled = false
        confirm_btn.text = strings.confirm()

        setupListeners()
    }

    private fun setupListeners() {
        // Both cards open the same selector dialog with the service id as a string; targeting this
        // fragment with request code 1 routes the dialog's result to onActivityResult.
        payment_type_selected_card.setOnClickListener {
            val frag = PaymentMethodSelectorDialog.newInstance(
                    "${violationData.serviceId}", 2)
            frag.setTargetFragment(this@CarViolationPaymentFragment, 1)

            val fragmentManager = fragmentManager
            // fragmentManager is asserted non-null, so this listener throws if it fires while the
            // fragment is detached.
            frag.show(fragmentManager!!, "PAYMENT_SELECT")
        }
        choose_type_card.setOnClickListener {
            val frag = PaymentMethodSelectorDialog.newInstance(
                    "${violationData.serviceId}", 2)
            frag.setTargetFragment(this@CarViolationPaymentFragment, 1)

            val fragmentManager = fragmentManager
            frag.show(fragmentManager!!, "PAYMENT_SELECT")
        }

        confirm_btn.setOnClickListener {
            // The balance check applies only to EmoneyData.ACCOUNT sources and compares against
            // amountFull; e.g. balance 500 against amountFull 520 shows the toast and sends
            // nothing, while other method types skip the check.
            if (emoneyData.type == EmoneyData.ACCOUNT && emoneyData.balance.toDouble() < violationData.amountFull!!.toDouble()) {
                showToast(strings.insufficientBalance())
            }
            else {
                presenter.confirmClicked(violationData)
            }
        }
    }

    /**
     * requestCode and resultCode are not checked, so any returning result re-reads
     * MainActivity.emoneyData and makes it the current method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        paymentMethodTypePresenter.setPaymentMethod(
                (activity as MainActivity?)?.emoneyData
        )
        isDefPaymentMethod = false
        setEmoneyData(false)
    }

    /**
     * When true, the DefaultPaymentMethod singleton wins if it holds a value, otherwise
     * MainActivity's; when false, MainActivity's is used. Each path asserts non-null and casts
     * parentActivity to MainActivity, and the presenter is then told so the card redraws.
     */
    private fun setEmoneyData(isDefPaymentMethod: Boolean) {
        emoneyData = if (isDefPaymentMethod) {
            if (DefaultPaymentMethod.getInstance().emoneyData != null) {
                DefaultPaymentMethod.getInstance().emoneyData!!
            } else {
                (parentActivity as MainActivity).emoneyData!!
            }
        } else {
            (parentActivity as MainActivity).emoneyData!!
        }
        paymentMethodTypePresenter.setPaymentMethod(emoneyData)
    }

    /**
     * A null or empty subtitle hides its view; a null or 0 image hides the icon, and any other
     * value is used as a drawable resource id.
     */
    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {
        title_card.text = title
        if (subtitle == null || subtitle == "") {
            subtitle_card.visibility = View.GONE
        } else {
            subtitle_card.visibility = View.VISIBLE
        }
        subtitle_card.text = subtitle
        if (image == null || image == 0) {
            card_type_image.visibility = View.GONE
        } else {
            card_type_image.visibility = View.VISIBLE
            card_type_image.setImageResource(image)
        }
    }

    /**
     * Outside MainActivity nothing changes; inside it the method is passed to the activity first,
     * so a null argument reaches the activity before the assertion here throws.
     */
    override fun setPaymentMethod(emoneyData: EmoneyData?) {
        if (parentActivity != null && parentActivity is MainActivity) {
            (parentActivity as MainActivity).setEmoneyDataMethod(emoneyData)
            this.emoneyData = emoneyData!!
        }
    }

    /**
     * Success and pending differ only in the result type string handed to handleNoErrorResponse;
     * transactionData is asserted non-null.
     */
    override fun onSuccess(transactionData: TransactionData?, paymentId: String) {
        handleNoErrorResponse(transactionData!!, paymentId, "success_type")
    }

    /**
     * Failure only closes progress and shows the message, leaving the user on this screen.
     */
    override fun onFailure(message: String) {
        showProgressDialog(false)
        showErrorDialog(message)
    }

    override fun onPending(transactionData: TransactionData?, paymentId: String) {
        handleNoErrorResponse(transactionData!!, paymentId, "process_type")
    }

    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, true)
    }

    private fun handleNoErrorResponse(transactionData: TransactionData,
                                      paymentId: String,
                                      resultType: String) {
        // The result screen gets the requisite as operator name and the service id as product id,
        // overwriting whatever the response held.
        transactionData.operatorName = violationData.requisite
        transactionData.productId = "${violationData.serviceId}"
        // The safe cast turns a missing or null product entry into null, which is passed on
        // unchanged.
        val data = arguments?.getSerializable(PRODUCT_DATA_EXTRA) as? ProductData
        showProgressDialog(false)

        switchFragment(QrResultFragment.newInstance(
                transactionData,
                538,
                resultType,
                paymentId,
                Prefs.getIsFavoriteAddPayment()!!, false, data, null),
                true)
    }



    companion object {
        private const val DATA_EXTRA = "data_extra"
        private const val PRODUCT_DATA_EXTRA = "product_data_extra"

        /**
         * productData may be null; both values go into the Bundle that initArgs and
         * handleNoErrorResponse read back.
         */
        fun newInstance(
                violationData: CarFines.ViolationRequisiteData,
                productData: ProductData?): CarViolationPaymentFragment {
            val fragment = CarViolationPaymentFragment()

            val args = Bundle()
            args.putSerializable(DATA_EXTRA, violationData)
            args.putSerializable(PRODUCT_DATA_EXTRA, productData)
            fragment.arguments = args
            return fragment
        }
    }
}
