package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.StringReader
import java.util.Locale
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.ProductPropertiesAdapter
import ru.zaldafen.puntopago.telcell.dialogs.BazarBlotInfoDialog
import ru.zaldafen.puntopago.telcell.dialogs.ConfirmSmsHandle
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.fragments.precheck.QuickSumAdapter
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.interfaces.OnTextChangedListener
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ErrorViewsHolder
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.view.CurrencyInputFilter
import ru.zaldafen.puntopago.telcell.view.FieldView

class PaymentEditFragment : BaseFragment(), PaymentEditView, PaymentMethodTypeView, NextActionHandled, OnBackPressedListener, HomeButtonListener, ProductPropertiesAdapter.PropertChangedListener, ConfirmSmsHandle {

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter
    private var fixedPropertyList: ArrayList<Pair<String, String>>? = null
    private var productData: ProductData? = null
    private var mainPaymentDetail: String? = null
    private var quickSumAdapter: QuickSumAdapter? = null
    private var fixedAmount: String? = null
    private var emoneyData: EmoneyData? = null
    private var isDefPaymentMethod = true
    
    // Wires up the screen for the current product: titles, fixed properties, listeners and extra info.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ErrorViewsHolder.invalidate()
        // The default method's emoney data is used only while isDefPaymentMethod is true and that
        // data is non-null; otherwise the activity's copy is used, which can be null if the
        // activity is missing.
        emoneyData = if (getDefaultPaymentMethod().emoneyData != null && isDefPaymentMethod)
            getDefaultPaymentMethod().emoneyData else (activity as MainActivity?)?.emoneyData

        // The presenter receives whichever source won above, including null.
        paymentMethodTypePresenter.setPaymentMethod(emoneyData)

        loadOperatorDetails()

        setUpViewText()

        // All product-specific layout below is skipped when no product is set. The screen then
        // keeps its layout defaults apart from the common parts further down.
        if (productData != null) {
            checkRemindButtonStatus()

            if (productData!!.isSevanCoupon()) {
                view.findViewById<LinearLayout>(R.id.offer_container).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.offer_btn).text = HtmlUtils.parseHtml(strings!!.checkOffer())

                view.findViewById<CheckBox>(R.id.offer_cb).setOnCheckedChangeListener { _, _ -> setVisibilityForNextAction() }

                view.findViewById<TextView>(R.id.offer_btn).setOnClickListener { presenter.showSevanOffer() }
            }

            // This is a single else-if chain, so the first match wins. A partner payout never gets
            // the card, account, wallet or bank-account setup, even if it also carries one of
            // those tags.
            if (productData!!.isPartnerPayout()) {
                view.findViewById<CardView>(R.id.amount_container).visibility = View.GONE
                view.findViewById<Group>(R.id.header_group).visibility = View.GONE
                view.findViewById<ConstraintLayout>(R.id.title_container).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.title_txt).text =
                    productData!!.productPaymentDetail.product.nameProductFromResource
            } else if (productData!!.productPaymentDetail?.product?.isTagTrue("CardWithdrawalProduct") == true) {
                view.findViewById<ConstraintLayout>(R.id.title_container).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.title_txt).text = strings!!.bankCardTransfer()
            } else if (productData!!.productPaymentDetail?.product?.isTagTrue("AccountWithdrawalProduct") == true) {
                view.findViewById<ConstraintLayout>(R.id.title_container).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.title_txt).text = strings!!.bankAccountTransfer()
            } else if(productData!!.isTelcellWallet() || productData!!.isTelcellId()){

                view.findViewById<Group>(R.id.header_group).visibility = View.GONE
                view.findViewById<ConstraintLayout>(R.id.title_container).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.title_txt).text =
                    productData!!.productPaymentDetail.product.nameProductFromResource

                view.findViewById<TextView>(R.id.comment_label).visibility = View.VISIBLE
                view.findViewById<AppCompatEditText>(R.id.comment_txt).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.comment_label).text = strings?.comment()
                view.findViewById<AppCompatEditText>(R.id.comment_txt).hint = strings?.commentHint()
            }
            else if (productData!!.isCardToCard()) {
                view.findViewById<Group>(R.id.header_group).visibility = View.GONE
                view.findViewById<ConstraintLayout>(R.id.title_container).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.title_txt).text = strings!!.transferToCard()

                // Prefilling from a favorite needs both the favorite and mainPaymentDetail. Either
                // one alone leaves the card fields empty.
                if (getFavoritePayment() != null && mainPaymentDetail != null)
                    handleCardFavoritePayment()
            } else if (productData!!.isAnyBankAccount()) {

                setBankAccountTransferPurpose()

                if (getFavoritePayment() != null && mainPaymentDetail != null)
                    handleBankAccountFavoritePayment()
            }
            // This check sits outside the chain above, so the notice is added on top of the
            // partner-payout title setup, and only when the stored status is 0.
            if (productData!!.isPartnerPayout() && Prefs.getStatus() == 0) {
                view.findViewById<LinearLayout>(R.id.not_ident_container).visibility = View.VISIBLE
                // Locale.ENGLISH keeps the format independent of the device locale. For example,
                // "Not identified" becomes "*Not identified", and the second text gets a leading
                // space so the two read as one sentence.
                view.findViewById<TextView>(R.id.not_ident_txt).text = String.format(Locale.ENGLISH, "*%s", strings!!.notIdent())
                view.findViewById<TextView>(R.id.only_one_for_notident_txt).text = String.format(Locale.ENGLISH, " %s", strings!!.onlyOnceNotIdent())
            }

            if (productData!!.isCurrencyExchange()) {
                view.findViewById<View>(R.id.edit_conversion_container).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.amount_transfered_tv).setTextColor(ContextCompat.getColor(requireContext(), R.color.color_accent))
            }

            view.findViewById<TextView>(R.id.product_name_txt).text = productData!!.productNameFromRes
        }

        val isFavoriteAddPayment = Prefs.getIsFavoriteAddPayment()
        if (isFavoriteAddPayment) {
            view.findViewById<AppCompatEditText>(R.id.favorite_name).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.payment_name_label).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.payment_name_label).text = strings!!.paymentName()
        }

        ImageUtils.showLogoImage(context, getLogoImageData(), view.findViewById<ImageView>(R.id.product_logo), null, null)

        // With the sum hidden, the field still holds "0" rather than staying empty. No filter,
        // focus or text listener is attached in this branch, so processSum never runs.
        if (isSumHidedForScenario(productData)) {
            view.findViewById<ConstraintLayout>(R.id.payment_type_selected_card).visibility = View.GONE
            view.findViewById<TextView>(R.id.payment_type_select_label).visibility = View.GONE
            view.findViewById<CardView>(R.id.amount_container).visibility = View.GONE
            view.findViewById<FieldView>(R.id.sum_field).setText("0")
        } else {
            // The currency filter is applied before the mode is chosen. Fractional products get
            // decimal input; all others get whole numbers only.
            view.findViewById<FieldView>(R.id.sum_field).setFilters(CurrencyInputFilter.getFilter())
            if (productData?.productPaymentDetail?.product?.isFractionalSum() == true) {
                view.findViewById<FieldView>(R.id.sum_field).setDesimalSum()
            } else {
                view.findViewById<FieldView>(R.id.sum_field).setIntSum()
            }
            view.findViewById<FieldView>(R.id.sum_field).setOnFocusChangeListener { setVisibilityForNextAction() }
            view.findViewById<FieldView>(R.id.sum_field).setScrollOnTouch(view.findViewById<NestedScrollView>(R.id.scrollView))
            // Every edit, typed or set in code, keeps the quick-sum selection in step, rechecks
            // the blot minimum and reprocesses the sum, in that order.
            view.findViewById<FieldView>(R.id.sum_field).addTextChangedListener(object : OnTextChangedListener {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    quickSumAdapter?.setSelected(view.findViewById<FieldView>(R.id.sum_field).text.toString())
                    checkMinAmountForBlotRate()
                    processSum(s.toString())
                }
            })

            // The fixed amount is set after the listener is attached, so it goes through the same
            // quick-sum and processSum path as typed input. The field is then disabled so the
            // amount cannot be changed.
            if (fixedAmount != null) {
                view.findViewById<FieldView>(R.id.sum_field).setText(fixedAmount!!)
                view.findViewById<FieldView>(R.id.sum_field).isEnabled = false
            }
        }

        // Null entries are dropped before indexing, so slots fill in order without gaps. Any entry
        // hides the mandatory-properties list. Positions 0–3 use the four fixed slots, position 4
        // is used only for bazar blot products, and anything past the fifth entry is not shown.
        fixedPropertyList?.filterNotNull()?.forEachIndexed { index, prop ->
            when (index) {
                0 -> {
                    view.findViewById<RecyclerView>(R.id.mandatory_properties_rv).visibility = View.GONE
                    view.findViewById<TextView>(R.id.fixed_property_label_1).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.fixed_property_txt_1).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.fixed_property_label_1).text = prop.first
                    view.findViewById<TextView>(R.id.fixed_property_txt_1).text = prop.second
                }
                1 -> {
                    view.findViewById<RecyclerView>(R.id.mandatory_properties_rv).visibility = View.GONE
                    view.findViewById<TextView>(R.id.fixed_property_label_2).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.fixed_property_txt_2).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.fixed_property_label_2).text = prop.first
                    view.findViewById<TextView>(R.id.fixed_property_txt_2).text = prop.second
                }
                2 -> {
                    view.findViewById<RecyclerView>(R.id.mandatory_properties_rv).visibility = View.GONE
                    view.findViewById<TextView>(R.id.fixed_property_label_3).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.fixed_property_txt_3).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.fixed_property_label_3).text = prop.first
                    view.findViewById<TextView>(R.id.fixed_property_txt_3).text = prop.second
                }
                3 -> {
                    view.findViewById<RecyclerView>(R.id.mandatory_properties_rv).visibility = View.GONE
                    view.findViewById<TextView>(R.id.fixed_property_label_4).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.fixed_property_txt_4).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.fixed_property_label_4).text = prop.first
                    view.findViewById<TextView>(R.id.fixed_property_txt_4).text = prop.second
                }
                4 -> {
                    if (productData!!.isBazarBlot()) {
                        view.findViewById<RecyclerView>(R.id.mandatory_properties_rv).visibility = View.GONE
                        view.findViewById<TextView>(R.id.fixed_property_label_5).visibility = View.VISIBLE
                        view.findViewById<LinearLayout>(R.id.bazar_blot_info_container).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.fixed_property_label_5).text = prop.first
                        // For bazar blot the fifth value goes into the total-chips view instead of
                        // a plain text slot.
                        view.findViewById<TextView>(R.id.total_chips_tv).text = prop.second
                        view.findViewById<AppCompatImageView>(R.id.info_iv).visibility = View.VISIBLE
                        view.findViewById<AppCompatImageView>(R.id.info_iv).setOnClickListener {
                            val gson = Gson()
                            // This expects the product's first extended parameter to hold a JSON
                            // array of BazarBlot. It is parsed again on every tap.
                            val reader = StringReader(productData!!.productPaymentDetail.product.extendedParameters[0].value)
                            val bazarBlotList: ArrayList<BazarBlot> = gson.fromJson(reader,
                                object : TypeToken<ArrayList<BazarBlot>>() {}.type)
                            BazarBlotInfoDialog.newInstance(bazarBlotList).show(requireFragmentManager(),"")
                        }
                    }
                }
            }
        }


        view.findViewById<TextView>(R.id.expressPaymentTitle).text = Strings.getInstance().quickPayment()


        // Both the selected-method card and the empty chooser open the same dialog.
        view.findViewById<ConstraintLayout>(R.id.payment_type_selected_card).setOnClickListener { showPaymentTypeDialog() }
        view.findViewById<FrameLayout>(R.id.choose_type_card).setOnClickListener { showPaymentTypeDialog() }

        view.findViewById<ImageView>(R.id.expressPaymentVisibilityBtn).setOnClickListener {
            presenter.changeExpressPaymentValueVisibility()
        }

        view.findViewById<LinearLayout>(R.id.info_holder).apply {
            // The info block appears only when a parameter keyed ExtraInfoMessage has the value
            // "true". The message shown is that parameter's title, resolved through the product's
            // resource texts.
            productData?.productPaymentDetail?.product?.extendedParameters?.find {
                it.key == "ExtraInfoMessage" && it.value == "true"
            }?.let { extendedParameters ->
                visibility = View.VISIBLE
                val info = productData!!.productPaymentDetail.product.getResourceText(extendedParameters.title)
                view.findViewById<AppCompatTextView>(R.id.suggestion).text = info
            }
        }

        // This runs last, after the sum, property and info views above have been configured.
        handleCreditInfoShow()

    }

}
