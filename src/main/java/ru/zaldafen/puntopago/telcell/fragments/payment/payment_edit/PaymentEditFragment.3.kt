package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.ProductPropertiesAdapter
import ru.zaldafen.puntopago.telcell.dialogs.ConfirmSmsHandle
import ru.zaldafen.puntopago.telcell.dialogs.PaymentMethodSelectorDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.fragments.precheck.QuickSumAdapter
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ContactsUtils
import ru.zaldafen.puntopago.telcell.view.FieldView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Payment edit screen that validates the sum, shows quick-sum choices and the chosen payment
 * method, and takes results from the method selector and the contact picker.
 */
class PaymentEditFragment : BaseFragment(), PaymentEditView, PaymentMethodTypeView,
    NextActionHandled, OnBackPressedListener, HomeButtonListener, ProductPropertiesAdapter.PropertChangedListener, ConfirmSmsHandle {


    private var selectorList: ArrayList<ButtonSelector>? = null

    @InjectPresenter
    lateinit var presenter: PaymentEditPresenter

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter
    private var isDefPaymentMethod = true
    private var mandatoryPropertiesAdapter: ProductPropertiesAdapter? = null

    private var productData: ProductData? = null
    private var emoneyData: EmoneyData? = null

    private var fixedAmount: String? = null
    private var fixedAmountLazy: String? = null

    private var quickSumAdapter: QuickSumAdapter? = null




    private fun showPaymentTypeDialog() {
        // A missing serviceId is passed as an empty string.
        val dialog =
            PaymentMethodSelectorDialog.newInstance(productData?.serviceId?.toString() ?: "", 2)
        // Request code 1 routes the dialog's result back to this fragment's onActivityResult.
        dialog.setTargetFragment(this, 1)
        dialog.show(requireFragmentManager(), "PAYMENT_SELECT")
    }

    override fun setQuickSumList(quickSumList: ArrayList<Int>?) {
        if (quickSumList == null) {
            // Only a null list hides the row; an empty list still gets an empty four-column grid.
            requireView().findViewById<RecyclerView>(R.id.quick_sum_rv).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.quick_sum_rv).layoutManager =
                GridLayoutManager(context, 4)
            quickSumAdapter = QuickSumAdapter(quickSumList) { sum ->
                requireView().findViewById<FieldView>(R.id.sum_field).setText(sum.toString())
                // Puts the cursor after the inserted amount, e.g. at index 4 for 5000.
                requireView().findViewById<FieldView>(R.id.sum_field).setSelection(requireView().findViewById<FieldView>(R.id.sum_field).text.length)

            }
            requireView().findViewById<RecyclerView>(R.id.quick_sum_rv).adapter = quickSumAdapter

            // Highlights the matching chip when the field already has text, such as when the list
            // arrives after the user typed.
            if (requireView().findViewById<FieldView>(R.id.sum_field).text.toString().isNotEmpty()) {
                quickSumAdapter?.setSelected(requireView().findViewById<FieldView>(R.id.sum_field).text.toString())
            }
        }
    }

    private fun processSum(sumStr: String) {
        // The warning colour reflects only the range check, while the Next action and the
        // presenter depend on countIsValid(true), so an invalid sum never reaches onSumChanged.
        requireView().findViewById<FieldView>(R.id.sum_field).isWarningColorText = !isSumRangeValid()
        if (countIsValid(true)) {
            requireView().findViewById<FieldView>(R.id.sum_field).errorText = null
            (activity as MainActivity?)?.setShowNextActionVisible(true)
            presenter.onSumChanged(sumStr)
        } else {
            (activity as MainActivity?)?.setShowNextActionVisible(false)
        }
    }

    private fun setBankAccountTransferPurpose() {
        val product = productData?.productPaymentDetail?.product
        requireView().findViewById<TextView>(R.id.bank_transfer_purpose_label).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.bank_transfer_purpose_txt).visibility =
            View.VISIBLE
        // Only the first selector is read: a null list leaves both texts null, and an empty list
        // throws IndexOutOfBoundsException.
        requireView().findViewById<TextView>(R.id.bank_transfer_purpose_label).text =
            product?.getResourceText((selectorList?.get(0) as? ProductData.ProductPaymentDetail.Product.PropertySchema.Property.Input.ScreenSelector)?.propertyRef)
        requireView().findViewById<TextView>(R.id.bank_transfer_purpose_txt).text =
            product?.getResourceText(selectorList?.get(0)?.title)
    }

    private fun setUpViewText() {
        requireView().findViewById<TextView>(R.id.method_type_label).text =
            getStrings().paymentTypeSelect()

        requireView().findViewById<TextView>(R.id.commission_label).text =
            getStrings().commission()
        requireView().findViewById<TextView>(R.id.loading_title_label).text =
            getStrings().loading()
        requireView().findViewById<TextView>(R.id.loading_subtitle_label).text =
            getStrings().pleaseWait()


        requireView().findViewById<TextView>(R.id.payment_type_select_label).text =
            getStrings().paymentTypeSelect()


        // Either fixed amount switches the hint from asking for an amount to showing the full
        // amount.
        if (fixedAmount != null || fixedAmountLazy != null) {
            requireView().findViewById<FieldView>(R.id.sum_field).hint =
                getStrings().amountFull()
        } else {
            requireView().findViewById<FieldView>(R.id.sum_field).hint =
                getStrings().enterOrChooseAmount()
        }
        requireView().findViewById<FieldView>(R.id.sum_field).setCurrency(PhoneMasks.getCurrentCurrency())
        requireView().findViewById<FieldView>(R.id.sum_field).setEmptyNumberHint()

        requireView().findViewById<TextView>(R.id.amount_transfered_title_tv).text =
            getStrings().chargedAmount()

        requireView().findViewById<TextView>(R.id.conversion_rate_label).text =
            getStrings().conversionRate()

        requireView().findViewById<TextView>(R.id.conversion_amount_label).text =
            getStrings().amountTransferred()

        requireView().findViewById<TextView>(R.id.conversion_title).text =
            getStrings().conversion()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs for every result, including the method selector's request code 1, so the
        // method is re-read from MainActivity and the sum re-validated before the contact check.
        paymentMethodTypePresenter.setPaymentMethod((activity as MainActivity?)?.getEmoneyData())
        isDefPaymentMethod = false
        processSum(requireView().findViewById<FieldView>(R.id.sum_field).text.toString())
        // 10011: request code of the contact picker
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            setPhoneNumberFromContacts(ContactsUtils.getPhoneNumberFromContactIntent(data, requireContext()))
        }
    }

    private fun setPhoneNumberFromContacts(phone: String?) {
        try {
            mandatoryPropertiesAdapter?.phoneNumber = phone
            mandatoryPropertiesAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
            // If updating the adapter throws, the error is only printed, and next-action
            // visibility is refreshed 500 ms later on the main thread.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { setVisibilityForNextAction() }
        }
    }

    override fun setExpressPaymentValueVisibility(expressPaymentVisible: Boolean) {
        // The closed-eye icon is shown while the value is visible, so the icon offers the hide
        // action.
        if (expressPaymentVisible) {
            requireView().findViewById<ImageView>(R.id.expressPaymentVisibilityBtn).setImageResource(R.drawable.ic_eye_closed)
        } else {
            requireView().findViewById<ImageView>(R.id.expressPaymentVisibilityBtn).setImageResource(R.drawable.ic_eye_open)
        }
        requireView().findViewById<FrameLayout>(R.id.expressPaymentValueContainer).visibility = if (expressPaymentVisible) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Re-validates on resume so the Next action matches the current sum.
        processSum(requireView().findViewById<FieldView>(R.id.sum_field).text.toString())
    }

    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {
        requireView().findViewById<TextView>(R.id.title_card).text = title
        if (subtitle.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.subtitle_card).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.subtitle_card).visibility = View.VISIBLE

        }
        // The text is set even when hidden, so a later VISIBLE shows the latest value.
        requireView().findViewById<TextView>(R.id.subtitle_card).text = subtitle
        // A resource id of 0 is treated the same as no image.
        if (image == null || image == 0) {
            requireView().findViewById<ImageView>(R.id.card_type_image).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.card_type_image).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.card_type_image).setImageResource(image)
        }
    }
    override fun setPaymentMethod(emoneyData: EmoneyData?) {
        // The method is stored only when the parent is MainActivity; otherwise the call does
        // nothing.
        if (parentActivity != null) {
            if (parentActivity is MainActivity) {
                (parentActivity as MainActivity).setEmoneyDataMethod(emoneyData)
                this.emoneyData = emoneyData
            }
        }
    }

}
