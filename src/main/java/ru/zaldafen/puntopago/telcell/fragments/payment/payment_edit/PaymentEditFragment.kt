/*
 * Drives a payment-entry screen: it builds adapters for a product's mandatory and optional
 * properties, then opens an amount card whose sum is checked against the chosen e-money source's
 * balance and the product's minimum and maximum. Input from the property adapters and the sum
 * field is merged by getDetailDataMap into a DetailDataMap, which is re-indexed with selector
 * entries and handed to the Moxy presenter. The presenter answers through view callbacks that show
 * commission, conversion or reminders, or switch to the precheck, fix-sum or confirmation screens.
 * The payment method comes from MainActivity's e-money data and a selector dialog, and the contact
 * picker fills a phone property. onCreate stores the favorite-adding flag in Prefs and later
 * checks read it back from there, so the arguments must be in place before onCreate runs.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.transitionseverywhere.Fade
import com.transitionseverywhere.Slide
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import java.io.Serializable
import java.io.StringReader
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.ExpressPaymentAdapter
import ru.zaldafen.puntopago.telcell.adapters.ProductPropertiesAdapter
import ru.zaldafen.puntopago.telcell.dialogs.BazarBlotInfoDialog
import ru.zaldafen.puntopago.telcell.dialogs.ConfirmSmsDialog
import ru.zaldafen.puntopago.telcell.dialogs.ConfirmSmsHandle
import ru.zaldafen.puntopago.telcell.dialogs.PaymentMethodSelectorDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite.EditFavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.fix_sum_scenario.FixSumFragment
import ru.zaldafen.puntopago.telcell.fragments.html.HtmlInfoFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.QuickSumAdapter
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.interfaces.OnTextChangedListener
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.ExpressPayment
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.MainPropertyData
import ru.zaldafen.puntopago.telcell.models.PropertyValue
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.bazar_blot.BasarBlotExtendedParams
import ru.zaldafen.puntopago.telcell.models.bazar_blot.DataObject
import ru.zaldafen.puntopago.telcell.models.bon.Multiplier
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate
import ru.zaldafen.puntopago.telcell.utils.ContactsUtils
import ru.zaldafen.puntopago.telcell.utils.ErrorViewsHolder
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.CurrencyInputFilter
import ru.zaldafen.puntopago.telcell.view.DashedUnderlinedTextView
import ru.zaldafen.puntopago.telcell.view.FieldView
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Argument and saved-state keys. newInstance writes the same keys as string literals, so renaming
 * a constant means changing the matching literal as well; product_data_extra and
 * detail_data_map_extra exist only as literals.
 */
private const val MAIN_PAYMENT_DETAIL_EXTRA = "main_payment_detail_extra"
private const val SELECTOR_LIST_EXTRA = "selector_list_extra"
private const val DETAIL_MAP_EXTRA = "detail_map"
private const val FIXED_DATA_MAP = "fixed_detail_map"
private const val FIXED_AMOUNT_EXTRA = "FIXED_AMOUNT_EXTRA"
private const val MASK_TEXTS_EXTRA = "mask_texts_extra"
private const val FIXED_PROP_EXTRA_DATA = "fixed_property+extra_data"
private const val IMAGE_DATA_EXTRA = "logo_image_data"
private const val CURRENT_PROP_INDEX_EXTRA = "current_property_index"
private const val FAVORITE_PAYMENT_EXTRA = "favorite_payment_extra"
private const val FAVORITE_ADD_FLAG = "facorite_add_falg"

/**
 * Payment edit screen that validates the sum, shows quick-sum choices and the chosen payment
 * method, and takes results from the method selector and the contact picker.
 *
 * Fills in mandatory and optional product properties, shows commission and conversion figures, and
 * moves on to the precheck or fix-sum screens as the presenter directs.
 */
class PaymentEditFragment : BaseFragment(), PaymentEditView, PaymentMethodTypeView, NextActionHandled, OnBackPressedListener, HomeButtonListener, ProductPropertiesAdapter.PropertChangedListener, ConfirmSmsHandle {
    companion object {
        const val PAYMENT_METHOD_FRAGMENT_RESULT = "method_fragment_result"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
                productData: ProductData,
                imageData: LogoImageData?,
                selectorList: ArrayList<ButtonSelector>?,
                isFavoriteAddingPayment: Boolean = false,
                fixedMap: DetailDataMap? = null,
                fixedPropList: ArrayList<Pair<String, String>>? = null,
                fixedAmount: String? = null,
                currentPropertyIndex: Int = -1
        ): Fragment {
            val args = Bundle().apply {
                putSerializable("product_data_extra", productData)
                putSerializable("logo_image_data", imageData)
                putSerializable("selector_list_extra", selectorList)
                putBoolean("facorite_add_falg", isFavoriteAddingPayment)
                putSerializable("fixed_detail_map", fixedMap)
                putSerializable("fixed_property+extra_data", fixedPropList)
                putString("FIXED_AMOUNT_EXTRA", fixedAmount)
                putInt("current_property_index", currentPropertyIndex)
            }

            return PaymentEditFragment().apply {
                arguments = args
            }
        }

        /**
         * Builds the fragment for replaying a saved favorite. It writes no selector list,
         * favorite-adding flag, fixed amount or property index, so on reading these come back as
         * null, false, null and getInt's default of 0.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
                productData: ProductData,
                imageData: LogoImageData?,
                mainPaymentDetail: String?,
                favoritePayment: FavoritePayment?,
                fixedMap: DetailDataMap? = null,
                fixedPropList: ArrayList<Pair<String, String>>? = null
        ): Fragment {
            val args = Bundle().apply {
                putSerializable("product_data_extra", productData)
                putSerializable("logo_image_data", imageData)
                putString("main_payment_detail_extra", mainPaymentDetail)
                putSerializable("favorite_payment_extra", favoritePayment)
                putSerializable("fixed_detail_map", fixedMap)
                putSerializable("fixed_property+extra_data", fixedPropList)
            }

            return PaymentEditFragment().apply {
                arguments = args
            }
        }
    }


    /**
     * Selector choices made before this screen. Their values become the leading entries of the
     * collected map in addSelectorsToDetailData, and entry 0 seeds the bank-account map and the
     * purpose labels.
     */
    private var selectorList: ArrayList<ButtonSelector>? = null
    /**
     * Stays true until any activity result arrives. While it is true, onViewCreated prefers the
     * default method's e-money data, and nextFragment passes the flag on to the confirmation
     * screen.
     */
    var isDefPaymentMethod = true

    /**
     * Mask text for each flattened property position, mandatory positions first. splitMasksTextMap
     * hands it out to the adapters and onPause rebuilds it with getMasksTextMap.
     */
    private var maskTextsMap: HashMap<Int, String>? = null
    private var productData: ProductData? = null
    private var fixedPropertyList: ArrayList<Pair<String, String>>? = null
    /**
     * Sum that locks the sum field as soon as the view is built. A non-null
     * productData.fixedAmount overrides the argument value.
     */
    private var fixedAmount: String? = null
    /**
     * The delegate's lambda reads this from the arguments with a safe cast, so a value of the
     * wrong type reads as null. onCreate may replace it with the matching button from the product
     * file.
     */
    private var logoImageData: LogoImageData? by BundleExtractorDelegate { thisRef: PaymentEditFragment ->
        thisRef.arguments?.getSerializable(IMAGE_DATA_EXTRA) as? LogoImageData
    }


    private var favoritePayment: FavoritePayment? by BundleExtractorDelegate { thisRef: PaymentEditFragment ->
        thisRef.arguments?.getSerializable(FAVORITE_PAYMENT_EXTRA) as? FavoritePayment
    }


    /**
     * Moxy calls this to create the presenter. The product argument is cast with a plain as, so a
     * Bundle without product_data_extra throws here; both newInstance overloads write that key.
     */
    @ProvidePresenter
    fun provide(): PaymentEditPresenter {
        return PaymentEditPresenter(arguments?.getSerializable("product_data_extra") as ProductData,
                                    arguments?.getSerializable(IMAGE_DATA_EXTRA) as LogoImageData?,
                                    arguments?.getSerializable(SELECTOR_LIST_EXTRA) as ArrayList<ButtonSelector>?,
                                    arguments?.getInt(CURRENT_PROP_INDEX_EXTRA)!!)
    }

    @InjectPresenter
    lateinit var presenter: PaymentEditPresenter
    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    /**
     * A snapshot of the optional card's visibility, refreshed only when the next-action state is
     * computed or next is clicked.
     */
    private var areOptionalPropertiesVisible = false
    /**
     * Set once the remind button has been shown, so that showAmountContainer(false) can bring the
     * button back after hiding it.
     */
    private var isRemindButtonVisible = false


    /**
     * Source of funds for the payment. When it is null, countIsValid fails with the
     * insufficient-balance error and isSumRangeValid passes. It is set in onViewCreated and by
     * setPaymentMethod.
     */
    private var emoneyData: EmoneyData? = null

    private var mainPaymentDetail: String? = null
    private var quickSumAdapter: QuickSumAdapter? = null
    /**
     * Fixed sum applied only when the amount card opens. It comes from the product's FixedAmount
     * extended parameter, or from productData.fixedAmount when that is set.
     */
    private var fixedAmountLazy: String? = null
    /**
     * When present, any property whose server group and index already appear in this map is left
     * out of the mandatory list.
     */
    private var checkMap: DetailDataMap? = null
    /**
     * Most recently collected payment details. getDetailDataMap refreshes it before each
     * navigation and on pause.
     */
    private var detailDataMap: DetailDataMap? = null
    /**
     * Pre-filled details. When this is present, loadOperatorDetails opens the amount card at once
     * and backPressHandle won't close that card.
     */
    private var fixedDetailDataMap: DetailDataMap? = null


    private var mandatoryPropertiesAdapter: ProductPropertiesAdapter? = null
    private var optionalPropertiesAdapter: ProductPropertiesAdapter? = null


    /**
     * Properties named by SkipPropertyConfig parameters, in schema order. They feed the optional
     * adapter and are filtered out of the mandatory one.
     */
    private var optionalPropertiesArrayList: ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property>? = null

    // The entered sum must be a number; for e-money of type 0 it must also not exceed the selected account balance
    private fun isSumRangeValid(): Boolean {

        // With no e-money data every sum passes. Card sources, and favorite-adding mode, also pass
        // without the field being read.
        emoneyData?.let {

            if (it.type != EmoneyData.CARD && !Prefs.getIsFavoriteAddPayment()) {

                var prevBalance: Double? = null
                var sum: Double? = null
                try {
                    val sumField = view!!.findViewById<FieldView>(R.id.sum_field)!!
                    // Comma decimals are accepted, so "12,5" parses as 12.5. A non-number throws,
                    // the exception is caught and sum stays null, which makes the result false.
                    sum = sumField.text.toString().replace(",", ".").toDouble()

                    val bData = DbHelper.getInstance().balanceData
                    val select_account_id = Prefs.getSelectedAccountId()
                    // The balance is looked up only for account sources. Any other non-card type
                    // just needs a sum that parses.
                    if (emoneyData!!.type == EmoneyData.ACCOUNT) {
                        if (bData == null) return false
                        if (bData.emoneyAccount != null && bData.emoneyAccount.dataList != null) {
                            for (accountData in bData.emoneyAccount.dataList) {
                                if (accountData.accountId == select_account_id) {
                                    prevBalance = accountData.balance.toDoubleOrNull()
                                    break
                                }
                            }
                            // Either the selected account wasn't in the list or its balance isn't
                            // numeric, so the overall balance is used.
                            if (prevBalance == null) prevBalance = bData.balance
                        } else {
                            prevBalance = bData.balance
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Example: an account balance of 1000 and a sum of 1500 return false, and
                // processSum then shows the field in its warning colour.
                return sum != null && (emoneyData!!.type != EmoneyData.ACCOUNT || prevBalance != null && sum <= prevBalance)
            }
        }
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stores the favorite-adding flag globally in Prefs. onViewCreated, countIsValid and
        // isSumRangeValid all read it from Prefs, not from the arguments.
        Prefs.setIsFavoriteAddPayment(requireArguments().getBoolean(FAVORITE_ADD_FLAG))
        selectorList = requireArguments().getSerializable(SELECTOR_LIST_EXTRA) as ArrayList<ButtonSelector>?
        mainPaymentDetail = requireArguments().getString(MAIN_PAYMENT_DETAIL_EXTRA)
        productData = requireArguments().getSerializable("product_data_extra") as ProductData?
        fixedAmount = requireArguments().getString(FIXED_AMOUNT_EXTRA)
        // A non-null productData.fixedAmount wins over the argument value.
        productData?.fixedAmount?.let {
            fixedAmount = it
        }

        // Example: an extended parameter FixedAmount with value "500" sets fixedAmountLazy to
        // "500". showAmountContainer later writes that into the sum field and disables the field.
        fixedAmountLazy = productData?.productPaymentDetail?.product?.extendedParameters?.firstOrNull { it.key == "FixedAmount" }?.value
        productData?.fixedAmount?.let {
            fixedAmountLazy = it
        }

        // Keyed by flattened property position. A position with no key reads as null when the
        // masks are split.
        @Suppress("UNCHECKED_CAST")
        maskTextsMap = requireArguments().getSerializable(MASK_TEXTS_EXTRA) as HashMap<Int, String>?
        fixedPropertyList = requireArguments().getSerializable(FIXED_PROP_EXTRA_DATA) as ArrayList<Pair<String, String>>?
        if (logoImageData == null) {
            ProductsManager.loadProductsDataFromFile()?.let {
                Observable.from(it.buttons).takeFirst { it.serviceId == productData!!.serviceId }
                        .subscribe({
                                       logoImageData = it as LogoImageData
                                   }, Throwable::printStackTrace)
            }
        }
        checkMap = DetailDataMap.createFromSerializable(requireArguments().getSerializable(DETAIL_MAP_EXTRA))
        detailDataMap = DetailDataMap.createFromSerializable(requireArguments().getSerializable("detail_data_map_extra"))
        fixedDetailDataMap = DetailDataMap.createFromSerializable(requireArguments().getSerializable(FIXED_DATA_MAP))

        // Bank-account products with selectors start with a single entry at key 2 (indices 2, 2)
        // holding the first selector's value. It replaces any map read from the arguments above.
        if (selectorList != null && productData?.isAnyBankAccount() == true) {
            detailDataMap = DetailDataMap().apply {
                this[2] = DetailData(2, 2, selectorList?.get(0)?.value)
            }
        }
    }


    // Wires up the screen for the current product: titles, fixed properties, listeners and extra info.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets the shared error-view holder before any field on this screen can show an error.
        ErrorViewsHolder.invalidate()
        // The default method's e-money data is used only while it exists and isDefPaymentMethod is
        // true; otherwise the activity's current e-money data is used.
        emoneyData = if (getDefaultPaymentMethod().emoneyData != null && isDefPaymentMethod)
            getDefaultPaymentMethod().emoneyData else (activity as MainActivity?)?.emoneyData

        paymentMethodTypePresenter.setPaymentMethod(emoneyData)

        // Creates the property adapters. This must come before the favorite handlers below,
        // because they call into mandatoryPropertiesAdapter.
        loadOperatorDetails()

        setUpViewText()

        if (productData != null) {
            checkRemindButtonStatus()

            // For coupon products, the next action also waits on the offer checkbox, and every
            // toggle re-runs setVisibilityForNextAction.
            if (productData!!.isSevanCoupon()) {
                view.findViewById<LinearLayout>(R.id.offer_container).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.offer_btn).text = HtmlUtils.parseHtml(strings!!.checkOffer())

                view.findViewById<CheckBox>(R.id.offer_cb).setOnCheckedChangeListener { _, _ -> setVisibilityForNextAction() }

                view.findViewById<TextView>(R.id.offer_btn).setOnClickListener { presenter.showSevanOffer() }
            }

            // Only the first matching branch of this chain sets up the header, so the order
            // decides which title wins when a product passes several checks.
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

                // A card favorite with a known card number goes straight to the filled-in amount
                // card.
                if (favoritePayment != null && mainPaymentDetail != null)
                    handleCardFavoritePayment()
            } else if (productData!!.isAnyBankAccount()) {

                setBankAccountTransferPurpose()

                if (favoritePayment != null && mainPaymentDetail != null)
                    handleBankAccountFavoritePayment()
            }
            // A Prefs status of 0 shows the not-identified notice for payout products.
            if (productData!!.isPartnerPayout() && Prefs.getStatus() == 0) {
                view.findViewById<LinearLayout>(R.id.not_ident_container).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.not_ident_txt).text = String.format(Locale.ENGLISH, "*%s", strings!!.notIdent())
                view.findViewById<TextView>(R.id.only_one_for_notident_txt).text = String.format(Locale.ENGLISH, " %s", strings!!.onlyOnceNotIdent())
            }

            if (productData!!.isCurrencyExchange()) {
                view.findViewById<View>(R.id.edit_conversion_container).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.amount_transfered_tv).setTextColor(ContextCompat.getColor(requireContext(), R.color.color_accent))
            }

            view.findViewById<TextView>(R.id.product_name_txt).text = productData!!.productNameFromRes
        }

        // Favorite-adding mode shows a name field, whose text nextFragment copies into the
        // transaction.
        val isFavoriteAddPayment = Prefs.getIsFavoriteAddPayment()
        if (isFavoriteAddPayment) {
            view.findViewById<AppCompatEditText>(R.id.favorite_name).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.payment_name_label).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.payment_name_label).text = strings!!.paymentName()
        }

        ImageUtils.showLogoImage(context, getLogoImageData(), view.findViewById<ImageView>(R.id.product_logo), null, null)

        // Scenarios without a user-entered sum hide the amount card and the method picker, and set
        // the sum to "0" so that the sum checks still find a number.
        if (isSumHidedForScenario(productData)) {
            view.findViewById<ConstraintLayout>(R.id.payment_type_selected_card).visibility = View.GONE
            view.findViewById<TextView>(R.id.payment_type_select_label).visibility = View.GONE
            view.findViewById<CardView>(R.id.amount_container).visibility = View.GONE
            view.findViewById<FieldView>(R.id.sum_field).setText("0")
        } else {
            // Fractional products accept decimals in the sum field; all other products accept
            // whole numbers only.
            view.findViewById<FieldView>(R.id.sum_field).setFilters(CurrencyInputFilter.getFilter())
            if (productData?.productPaymentDetail?.product?.isFractionalSum() == true) {
                view.findViewById<FieldView>(R.id.sum_field).setDesimalSum()
            } else {
                view.findViewById<FieldView>(R.id.sum_field).setIntSum()
            }
            view.findViewById<FieldView>(R.id.sum_field).setOnFocusChangeListener { setVisibilityForNextAction() }
            view.findViewById<FieldView>(R.id.sum_field).setScrollOnTouch(view.findViewById<NestedScrollView>(R.id.scrollView))
            // On every edit: re-select the matching quick-sum chip, reset the chips view if the
            // sum is below the minimum, then revalidate and forward the sum to the presenter.
            view.findViewById<FieldView>(R.id.sum_field).addTextChangedListener(object : OnTextChangedListener {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    quickSumAdapter?.setSelected(view.findViewById<FieldView>(R.id.sum_field).text.toString())
                    checkMinAmountForBlotRate()
                    processSum(s.toString())
                }
            })

            // The text is set after the listener is attached, so a fixed amount goes through
            // processSum just like typed input before the field is disabled.
            if (fixedAmount != null) {
                view.findViewById<FieldView>(R.id.sum_field).setText(fixedAmount!!)
                view.findViewById<FieldView>(R.id.sum_field).isEnabled = false
            }
        }

        // Up to four fixed label/value pairs replace the mandatory list. A fifth pair is shown
        // only for blot products, as a chips total with an info button, and any pairs past the
        // fifth are ignored.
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
                        view.findViewById<TextView>(R.id.total_chips_tv).text = prop.second
                        view.findViewById<AppCompatImageView>(R.id.info_iv).visibility = View.VISIBLE
                        view.findViewById<AppCompatImageView>(R.id.info_iv).setOnClickListener {
                            val gson = Gson()
                            // The info dialog's chip table is parsed with Gson from the first
                            // extended parameter's value, so that parameter must hold a JSON array
                            // of chips.
                            val reader = StringReader(productData!!.productPaymentDetail.product.extendedParameters[0].value)
                            val bazarBlotList: ArrayList<BasarBlotExtendedParams.Chip> = gson.fromJson(reader,
                                object : TypeToken<ArrayList<BasarBlotExtendedParams.Chip>>() {}.type)
                            BazarBlotInfoDialog.newInstance(bazarBlotList).show(requireFragmentManager(),"")
                        }
                    }
                }
            }
        }


        view.findViewById<TextView>(R.id.expressPaymentTitle).text = Strings.getInstance().quickPayment()


        // Both the selected-method card and the choose card open the same selector dialog.
        view.findViewById<ConstraintLayout>(R.id.payment_type_selected_card).setOnClickListener { showPaymentTypeDialog() }
        view.findViewById<FrameLayout>(R.id.choose_type_card).setOnClickListener { showPaymentTypeDialog() }

        view.findViewById<ImageView>(R.id.expressPaymentVisibilityBtn).setOnClickListener {
            presenter.changeExpressPaymentValueVisibility()
        }

        // An ExtraInfoMessage parameter with value "true" shows the resource text of its title as
        // a suggestion.
        view.findViewById<LinearLayout>(R.id.info_holder).apply {
            productData?.productPaymentDetail?.product?.extendedParameters?.find {
                it.key == "ExtraInfoMessage" && it.value == "true"
            }?.let { extendedParameters ->
                visibility = View.VISIBLE
                val info = productData!!.productPaymentDetail.product.getResourceText(extendedParameters.title)
                view.findViewById<AppCompatTextView>(R.id.suggestion).text = info
            }
        }

        handleCreditInfoShow()

    }

    private fun showPaymentTypeDialog() {
        // The selector targets this fragment, so its result comes back through onActivityResult.
        // Without a product, the service id is passed as an empty string.
        val dialog =
            PaymentMethodSelectorDialog.newInstance(productData?.serviceId?.toString() ?: "", 2)
        dialog.setTargetFragment(this, 1)
        dialog.show(requireFragmentManager(), "PAYMENT_SELECT")
    }

    /**
     * A null list hides the chips. Otherwise it sets up a four-column grid in which a tap writes
     * the sum and moves the cursor to the end, which in turn runs the sum field's text listener.
     */
    override fun setQuickSumList(quickSumList: ArrayList<Int>?) {
        if (quickSumList == null) {
            requireView().findViewById<RecyclerView>(R.id.quick_sum_rv).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.quick_sum_rv).layoutManager =
                GridLayoutManager(context, 4)
            quickSumAdapter = QuickSumAdapter(quickSumList) { sum ->
                requireView().findViewById<FieldView>(R.id.sum_field).setText(sum.toString())
                requireView().findViewById<FieldView>(R.id.sum_field).setSelection(requireView().findViewById<FieldView>(R.id.sum_field).text.length)

            }
            requireView().findViewById<RecyclerView>(R.id.quick_sum_rv).adapter = quickSumAdapter

            // Highlights the chip for a sum that was already entered before the list arrived.
            if (requireView().findViewById<FieldView>(R.id.sum_field).text.toString().isNotEmpty()) {
                quickSumAdapter?.setSelected(requireView().findViewById<FieldView>(R.id.sum_field).text.toString())
            }
        }
    }

    private fun processSum(sumStr: String) {
        // The warning colour follows the balance check, while the error text and the next action
        // follow countIsValid. Only a sum that passes countIsValid reaches presenter.onSumChanged.
        requireView().findViewById<FieldView>(R.id.sum_field).setWarningColorText(!isSumRangeValid())
        if (countIsValid(true)) {
            requireView().findViewById<FieldView>(R.id.sum_field).setErrorText(null)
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
        // The label is the resource text of the first selector's property reference, but only when
        // that selector is a ScreenSelector; otherwise the reference is null.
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


        // Any fixed amount, immediate or lazy, switches the hint from asking for a sum to naming
        // the full amount.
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
        // Every result, including the contact picker's and a cancelled one, is treated as a method
        // change: the activity's e-money data goes to the method presenter, and the default method
        // no longer applies.
        paymentMethodTypePresenter.setPaymentMethod((activity as MainActivity?)?.emoneyData)
        isDefPaymentMethod = false
        // Revalidates the sum against the source that may have just changed.
        processSum(requireView().findViewById<FieldView>(R.id.sum_field).text.toString())
        // 10011: request code of the contact picker
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            setPhoneNumberFromContacts(ContactsUtils.getPhoneNumberFromContactIntent(data, requireContext()))
        }
    }

    /**
     * If the adapter throws while taking the number, the exception is printed and the next-action
     * state is recomputed on the main thread after 500 ms.
     */
    private fun setPhoneNumberFromContacts(phone: String?) {
        try {
            mandatoryPropertiesAdapter?.setPhoneNumber(phone)
            mandatoryPropertiesAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { setVisibilityForNextAction() }
        }
    }

    override fun setExpressPaymentValueVisibility(expressPaymentVisible: Boolean) {
        if (expressPaymentVisible) {
            // The closed-eye icon is shown while the values are visible, and the open eye while
            // they are hidden.
            requireView().findViewById<ImageView>(R.id.expressPaymentVisibilityBtn).setImageResource(R.drawable.ic_eye_closed)
        } else {
            requireView().findViewById<ImageView>(R.id.expressPaymentVisibilityBtn).setImageResource(R.drawable.ic_eye_open)
        }
        requireView().findViewById<FrameLayout>(R.id.expressPaymentValueContainer).visibility = if (expressPaymentVisible) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Revalidates the sum each time the screen comes back to the foreground.
        processSum(requireView().findViewById<FieldView>(R.id.sum_field).text.toString())
    }

    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {
        requireView().findViewById<TextView>(R.id.title_card).text = title
        // A null or empty subtitle hides its row, and a null or 0 image resource hides the card
        // image.
        if (subtitle.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.subtitle_card).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.subtitle_card).visibility = View.VISIBLE

        }
        requireView().findViewById<TextView>(R.id.subtitle_card).text = subtitle
        if (image == null || image == 0) {
            requireView().findViewById<ImageView>(R.id.card_type_image).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.card_type_image).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.card_type_image).setImageResource(image)
        }
    }

    override fun setPaymentMethod(emoneyData: EmoneyData?) {
        // The method is stored, both in the activity and here, only when the host is MainActivity;
        // with any other host emoneyData stays unchanged.
        if (parentActivity != null) {
            if (parentActivity is MainActivity) {
                (parentActivity as MainActivity).setEmoneyDataMethod(emoneyData)
                this.emoneyData = emoneyData
            }
        }
    }

    /**
     * Checks whether the product offers a custom api for reminding the customer's payment details.
     * If so, it shows the remind button, whose click asks the presenter to send the reminder.
     */
    private fun checkRemindButtonStatus() {
        // With a matching custom api, the remind button is shown and isRemindButtonVisible is set
        // so the button can be restored later.
        val customApi = productData?.productPaymentDetail?.product?.customApi

        if (customApi != null) {
            // InecoBank remind by phone number
            if (customApi.any { it.api.orEmpty() == "InecoBank" && it.method.orEmpty() == "RemindCustomerPaymentDetailsByPhone" }) {
                isRemindButtonVisible = true
                with (requireView().findViewById<TextView>(R.id.remind_contract)) {
                    visibility = View.VISIBLE
                }

                with(requireView().findViewById<TextView>(R.id.remind_contract)) {
                    text = strings.remindNumber()
                }

                requireView().findViewById<TextView>(R.id.remind_contract).setOnClickListener {
                    // call remind api
                    presenter.remindNumber(getDetailDataMap())
                }
            } else {
                // Otherwise, any SendOtp method gets the same button, but its click uses the SMS
                // variant of the reminder call.
                if (customApi.any { it.method.orEmpty() == "SendOtp" }) {
                    isRemindButtonVisible = true
                    with(requireView().findViewById<TextView>(R.id.remind_contract)) {
                        visibility = View.VISIBLE
                    }

                    with(requireView().findViewById<TextView>(R.id.remind_contract)) {
                        text = strings.remindNumber()
                    }

                    requireView().findViewById<TextView>(R.id.remind_contract).setOnClickListener {
                        // call remind api
                        presenter.remindNumberWithSms(getDetailDataMap())
                    }
                }
            }

        }
    }

    override fun refreshAdapter(detailDataMap: DetailDataMap){
        // Stores the presenter's details and hands them to the mandatory adapter. It then presses
        // next by itself: after 200 ms, on the main thread, onNextActionClick runs.
        this.detailDataMap = detailDataMap
        mandatoryPropertiesAdapter?.refreshAdapter(detailDataMap)

        Single.just("")
                .subscribeOn(Schedulers.io())
                .delay(200,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onNextActionClick() }


    }

    override fun showConfirmSmsDialog(title: String) {
        // The dialog targets this fragment, and the entered code comes back through
        // confirmSmsDialog.
        val dialog = ConfirmSmsDialog.newInstance(title)
        dialog.setTargetFragment(this,1)
        dialog.show(requireFragmentManager(),"dialog")
    }

    private fun loadOperatorDetails() {
        // Builds the adapter inputs and distributes the saved or fixed details. It must run before
        // anything touches mandatoryPropertiesAdapter, and it needs productData with a property
        // schema.
        val properties = productData!!.productPaymentDetail.product.propertySchema.properties

        optionalPropertiesArrayList = ArrayList()

        for (property: ProductData.ProductPaymentDetail.Product.PropertySchema.Property in properties) {
            // Skipped properties are collected for the optional list, in schema order.
            if (getPropertiesToSkipKeys().contains(property.id)) {
                optionalPropertiesArrayList?.add(property)
            }
        }


        // With a check map, the mandatory list is made of the visible, non-hidden,
        // not-yet-entered, non-skipped schema properties; if none remain, the adapter is built
        // from the selectors instead. Without a check map, the selector-based constructor is used.
        if (checkMap != null) {

            Observable.from(productData!!.productPaymentDetail.product.propertySchema.properties)

                    /**
                     * Don't show input with invisible value
                     */
                    .filter { property -> property.isVisible }

                    /**
                     * Don't show input with hidden value
                     */
                    .filter { property -> !property.isHidden }


                    /**
                     * disable duplication payment location
                     */
                    .filter { property ->

                        for (m in 0 until checkMap!!.size) {

                            // Check-map keys must run from 0 to size - 1. Example: a check entry
                            // with group 1 and index 0 drops the property whose serverConvert has
                            // group 1 and index 0.
                            with(checkMap!![m]!!) {

                                if (this.groupIndex == property.serverConvert.group.toLong()
                                        && this.index == property.serverConvert.index.toLong()) {
                                    return@filter false
                                }
                            }
                        }
                        return@filter true
                    }

                    /**
                     * disable properties that are in propertiesToSkipKeys
                     */
                    .filter { property ->
                        return@filter !getPropertiesToSkipKeys().contains(property.id)
                    }

                    .map { property -> property }

                    .toList()

                    .subscribe({ properties ->
                        mandatoryPropertiesAdapter = if (properties.isNotEmpty()) {
                            ProductPropertiesAdapter(productData!!, ArrayList(properties))
                        } else {
                            ProductPropertiesAdapter(productData!!, null, selectorList)
                        }
                    }, { throwable -> throwable.printStackTrace() })
        } else {
            mandatoryPropertiesAdapter = ProductPropertiesAdapter(productData!!, null, selectorList)
        }

        if (maskTextsMap != null) {
            // Masks are split only after the mandatory adapter exists. The optional adapter is
            // created only by showOptionalPropertiesList, so on a fresh instance only mandatory
            // positions receive masks here.
            splitMasksTextMap()
        }

        // Fixed details take over. Bank-account favorites first drop the selector entry, any entry
        // without main property data opens the optional list, and then everything is distributed
        // and the amount card is opened straight away.
        if (fixedDetailDataMap != null) {

            detailDataMap =  if(productData!!.isAnyBankAccount() && favoritePayment != null){
                 deleteSelectorData()
            } else {
                 this.fixedDetailDataMap
            }

            if (fixedDetailDataMap?.isNotEmpty() == true && fixedDetailDataMap?.values?.any { data -> data.mainPropertyData == null } == true) {
                showOptionalPropertiesList(true)
            }

            splitDetailDataMap()
            showAmountContainer(true)
        } else if (detailDataMap != null) {
            // Without fixed details, saved or selector-seeded details are just distributed to the
            // adapters.
            splitDetailDataMap()
        }

        mandatoryPropertiesAdapter?.setListener(this)

        requireView().findViewById<RecyclerView>(R.id.mandatory_properties_rv).adapter = mandatoryPropertiesAdapter

        // The keyboard is requested once the list is attached.
        Utils.requestKeyboard(requireView().findViewById<RecyclerView>(R.id.mandatory_properties_rv))
    }

    private fun getPropertiesToSkipKeys(): ArrayList<String> {
        // Rebuilt on every call from the SkipPropertyConfig parameters; duplicate keys are kept.
        val paymentExtensions: ArrayList<ExtendedParameter> = productData!!.productPaymentDetail.product.extendedParameters
        val propertiesToSkipKeys: ArrayList<String> = ArrayList()

        for (paymentExtension: ExtendedParameter in paymentExtensions) {
            if (paymentExtension.key.equals("SkipPropertyConfig")) {
                propertiesToSkipKeys.add(paymentExtension.propertyToSkipKey)
            }
        }
        return propertiesToSkipKeys
    }

    private fun splitDetailDataMap() {
        if (detailDataMap != null) {
            // Keys are copied unchanged into whichever adapter's map receives them. The mandatory
            // adapter and its map must exist, because that branch unwraps both.
            for (integer in detailDataMap!!.keys) {
                if (detailDataMap!![integer] != null) {
                    // Entries without main property data go to the optional adapter, except for
                    // ArpiNet and Varks products; while no optional adapter exists they are left out.
                    if (detailDataMap!![integer]!!.mainPropertyData == null && !productData!!.isArpiNet() && !productData!!.isVarksExtension()) {
                        optionalPropertiesAdapter?.detailDataMap?.put(integer, detailDataMap!![integer]!!)
                    } else {
                        mandatoryPropertiesAdapter!!.detailDataMap!!.put(integer, detailDataMap!![integer]!!)
                    }
                }
            }
        }
    }

    override fun setDetailDataMap(detailDataMap: DetailDataMap?) {
        // Hands the whole map to the mandatory adapter, unlike splitDetailDataMap, which copies
        // entries one at a time.
        this.detailDataMap = detailDataMap
        mandatoryPropertiesAdapter?.setDetailDataMap(detailDataMap)
    }

    /**
     * Positions below the mandatory item count go to the mandatory adapter. The next
     * optional-count positions go to the optional adapter, shifted back to start at zero: with 3
     * mandatory and 2 optional items, keys 3 and 4 become optional keys 0 and 1.
     */
    private fun splitMasksTextMap() {
        var i = 0
        val mandatoryItemCount: Int? = mandatoryPropertiesAdapter?.itemCount
        val mandatoryListSize = mandatoryItemCount ?: 0
        var optionalListSize = 0
        while (i < mandatoryListSize) {
            if (mandatoryPropertiesAdapter?.maskTextsMap != null) {
                // A missing key stores a null mask for that position.
                mandatoryPropertiesAdapter?.maskTextsMap?.put(i, maskTextsMap!![i])
            }
            i++
        }

        if (optionalPropertiesAdapter != null) {
            optionalListSize = optionalPropertiesAdapter?.itemCount!! + mandatoryItemCount!!

            i = mandatoryListSize
            while (i < optionalListSize) {
                if (optionalPropertiesAdapter!!.maskTextsMap != null) {
                    optionalPropertiesAdapter!!.maskTextsMap.put(i - mandatoryListSize, maskTextsMap!![i])
                }
                i++
            }
        }
    }

    /**
     * This method collects payment data from mandatory and optional adapters
     * also adds selectors data if it exists
     *
     *
     * return result data
     */
    private fun getDetailDataMap(): DetailDataMap {
        val mandatoryListSize: Int? = mandatoryPropertiesAdapter?.itemCount
        val optionalListSize: Int? = optionalPropertiesAdapter?.itemCount
        var dataMap = DetailDataMap()

        // Mandatory entries keep their positions, and null positions are skipped.
        for (i in 0 until (mandatoryListSize ?: 0)) {
            if (mandatoryPropertiesAdapter!!.detailDataMap!!.get(i) != null) {
                dataMap.put(i, mandatoryPropertiesAdapter!!.detailDataMap!!.get(i)!!)
            }
        }

        if (optionalPropertiesAdapter != null) {

            // Optional entries follow at an offset of the mandatory count, and null ones are
            // included. Example: 2 mandatory items and 1 optional item fill keys 0, 1 and 2. The
            // mandatory adapter must exist, because its count is unwrapped here.
            for (i in (mandatoryListSize ?: 0) until  mandatoryListSize!! + (optionalListSize
                    ?: 0)) {
                dataMap.put(i, optionalPropertiesAdapter!!.detailDataMap!![i - mandatoryListSize])
            }
        }

        // Selector values are put in front and everything is re-indexed, except for the
        // municipality product.
        if (selectorList != null && !productData!!.isYerevanMunicipality()) {
            dataMap = addSelectorsToDetailData(dataMap)

        }

        // Bank-account favorites get their first fixed entry put back in front, the reverse of
        // deleteSelectorData.
        if(productData!!.isAnyBankAccount() && favoritePayment != null){
            dataMap = addMissedSelectorData(dataMap)
        }


        // For blot products with fixed details, the fixed map is returned as it is, and the map
        // collected above is not used.
        if (productData?.isBazarBlot() == true && fixedDetailDataMap != null) {
            return fixedDetailDataMap!!
        }

        return dataMap
    }

    // Mask texts of the mandatory properties first, then of the optional ones, keyed by position
    private fun getMasksTextMap(): LinkedHashMap<Int, String> {
        val mandatoryPropertiesSize = mandatoryPropertiesAdapter?.maskTextsMap?.size ?: 0
        val map: LinkedHashMap<Int, String> = LinkedHashMap()
        // Mandatory positions without a mask are left out of the result.
        for (i in 0 until mandatoryPropertiesSize) {
            val maskMap = mandatoryPropertiesAdapter!!.maskTextsMap!!
            val maskText = maskMap[i]
            if (maskText != null) {
                map[i] = maskText
            }
        }
        if (optionalPropertiesAdapter == null) return map
        val optionalSize = optionalPropertiesAdapter!!.maskTextsMap?.size ?: 0
        // Optional positions are always present, with "" for a missing mask. The loop uses the
        // mandatory mask map's size, not the item count, as the offset.
        for (i in mandatoryPropertiesSize until mandatoryPropertiesSize + optionalSize) {
            val maskMap = optionalPropertiesAdapter!!.maskTextsMap
            val maskText = maskMap?.get(i - mandatoryPropertiesSize) ?: ""
            map[i] = maskText
        }
        return map
    }

    override fun onPropertyChanged() {
        // Any property edit re-evaluates whether the next action may be shown.
        setVisibilityForNextAction()
    }

    override fun ovirClicked(request: String) {
        presenter.getDataFromOvir(request)
    }

    override fun confirmSmsDialog(sms: String) {
        // The SMS code is sent to the presenter together with freshly collected details.
        presenter.confirmSms(sms, getDetailDataMap())
    }

    override fun showOptionalPropertiesList(isVisible: Boolean) {
        // The optional adapter is created on first show and kept afterwards. The card stays hidden
        // when no properties are skipped, and both directions start a slide-and-fade transition on
        // the card container.
        if (isVisible) {
            if (optionalPropertiesAdapter == null) {
                optionalPropertiesAdapter =
                    ProductPropertiesAdapter(productData, optionalPropertiesArrayList)
            }

            optionalPropertiesAdapter!!.setListener(this)
            if (optionalPropertiesArrayList.isNullOrEmpty()) {
                requireView().findViewById<CardView>(R.id.optional_property_card).visibility =
                    View.GONE
            } else {
                requireView().findViewById<CardView>(R.id.optional_property_card).visibility =
                    View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(R.id.optional_properties_rv).adapter =
                optionalPropertiesAdapter
            val transitionSet =
                TransitionSet().addTransition(Slide(Gravity.LEFT)).addTransition(Fade())
            val parent = requireView().findViewById<LinearLayout>(R.id.card_container)
            TransitionManager.beginDelayedTransition(parent, transitionSet)
        } else {
            val transitionSet =
                TransitionSet().addTransition(Slide(Gravity.LEFT)).addTransition(Fade())
            val parent = requireView().findViewById<LinearLayout>(R.id.card_container)
            TransitionManager.beginDelayedTransition(parent, transitionSet)
            requireView().findViewById<CardView>(R.id.optional_property_card).visibility =
                View.GONE
        }
        // The next-action state is recomputed because which adapter gets checked depends on which
        // card is visible.
        setVisibilityForNextAction()
    }

    override fun showRemindeBtnProgress(isVisible: Boolean) {
        // The progress spinner and the remind button take turns in the same spot.
        requireView().findViewById<ProgressBar>(R.id.remindBtnProgress).visibility =
            if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.remind_contract).visibility =
            if (isVisible) View.GONE else View.VISIBLE
    }

    override fun showFixSumFragment() {
        // Opens the precheck screen with the main payment detail and freshly collected details. It
        // is added to the back stack without animation, and the mandatory adapter must exist.
        val detailData = mandatoryPropertiesAdapter!!.getMainPaymentDetail()
        detailDataMap = getDetailDataMap()
        switchFragment(
            PrecheckFragment.newInstance(detailDataMap, "", detailData, productData!!),
            true,
            false
        )
    }

    override fun setProductData(productData: ProductData?) {
        this.productData = productData
    }

    override fun showRequisiteError() {
        // The requisite error is shown only when the sum itself is valid. This check passes false,
        // so it leaves the sum field's error text alone.
        if (countIsValid(false)) {
            val errorMessage = strings.checkRequisite()
            ErrorViewsHolder.showSingleError(errorMessage)
        }
    }

    override fun showPrecheckFragment(keyValues: ArrayList<KeyValue>?) {
        val detailData = mandatoryPropertiesAdapter!!.getMainPaymentDetail()
        detailDataMap = getDetailDataMap()
        switchFragment(
            PrecheckFragment.newInstance(
                detailDataMap,
                "",
                detailData,
                productData!!,
                false,
                keyValues
            ),
            true,
            false
        )
    }

    override fun showProgressForCommission(isShowing: Boolean) {
        // While loading, spinners replace the commission, total and conversion values, and the
        // charged-amount title is reset each time.
        requireView().findViewById<ProgressBar>(R.id.total_summ_pb).visibility =
            if (isShowing) View.VISIBLE else View.GONE
        requireView().findViewById<ProgressBar>(R.id.commission_pb).visibility =
            if (isShowing) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.commission_txt).visibility =
            if (isShowing) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.amount_transfered_tv).visibility =
            if (isShowing) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.amount_transfered_title_tv).text =
            strings.chargedAmount()
        requireView().findViewById<ProgressBar>(R.id.conversion_amount_pb).visibility =
            if (isShowing) View.VISIBLE else View.GONE
        requireView().findViewById<ProgressBar>(R.id.conversion_rate_pb).visibility =
            if (isShowing) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.conversion_amount_txt).visibility =
            if (isShowing) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.conversion_rate_txt).visibility =
            if (isShowing) View.GONE else View.VISIBLE
    }

    override fun showPaymentData(commission: String, commissionPercent: String, totalSum: String) {
        requireView().findViewById<TextView>(R.id.commission_txt).text = commission
        requireView().findViewById<TextView>(R.id.amount_transfered_tv).text = totalSum
        requireView().findViewById<TextView>(R.id.amount_transfered_title_tv).text =
            strings.chargedAmount()
        requireView().findViewById<TextView>(R.id.commission_percent).text = commissionPercent
    }

    override fun showConversionData(conversionRate: String, conversionAmount: String) {
        requireView().findViewById<TextView>(R.id.conversion_amount_txt).text = conversionAmount
        requireView().findViewById<TextView>(R.id.conversion_rate_txt).text = conversionRate
    }

    override fun showOvirData(ovirData: Map<String, String>?) {
        // The adapter always receives the data. Null data shows no toast, while an empty map or
        // one with only blank values shows the not-found toast.
        mandatoryPropertiesAdapter?.setOvirData(ovirData)
        if (ovirData != null) {
            val hasData = ovirData.isNotEmpty() && ovirData.values.any { it.isNotBlank() }
            if (!hasData) showToast(strings.unableToFindData())
        }
    }

    override fun showOffer(content: String) {
        switchFragment(HtmlInfoFragment.fromString(content), true)
    }

    override fun setExpressPaymentVisibility(isVisible: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.expressPaymentContainer).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showExpressPaymentList(list: List<ExpressPayment>) {
        // An empty list only shows the empty icon and sets no adapter. A tap on a row goes to
        // presenter.onExpressPaymentClicked.
        if (list.isEmpty()) showEmptyExpressPaymentList()
        else requireView().findViewById<RecyclerView>(R.id.expressPaymentRv).adapter =
            ExpressPaymentAdapter(list) {
                presenter.onExpressPaymentClicked(it)
            }
    }

    private fun showEmptyExpressPaymentList() {
        requireView().findViewById<ImageView>(R.id.emptyExpressPaymentIcon).visibility =
            View.VISIBLE
    }

    override fun showExpressPaymentProgress(isVisible: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.expressPaymentProgress).visibility =
            if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.expressPaymentRv).visibility =
            if (isVisible) View.GONE else View.VISIBLE
    }

    override fun nextFragment(fragment: Fragment, addToBackStack: Boolean) {
        switchFragment(fragment, addToBackStack)
    }

    override fun showRoadPoliceSelector(list: ArrayList<Map<String, String>>) {
        // Opens the fix-sum screen with the police selector list. It throws when the mandatory
        // adapter has no main payment detail.
        val detailData = mandatoryPropertiesAdapter!!.getMainPaymentDetail()
        detailDataMap = getDetailDataMap()
        switchFragment(
            FixSumFragment.newInstance(
                detailDataMap!!,
                detailData!!,
                getLogoImageData()!!,
                productData!!,
                list
            ), true, false
        )
    }

    override fun onStart() {
        super.onStart()
        // Sets the first next-action state once the view exists.
        setVisibilityForNextAction()
    }

    private fun setVisibilityForNextAction() {
        // The visible card's adapter must hold an entry for every item, with no null values,
        // before next is shown; coupon products also need the offer box ticked. This reads views
        // through requireView, so it can't run before onViewCreated or after the view is
        // destroyed.
        val cardView = requireView().findViewById<CardView>(R.id.optional_property_card)
        areOptionalPropertiesVisible = cardView.visibility == View.VISIBLE

        val currentDetailDataMap: DetailDataMap?
        val currentItemCount: Int
        val currentVisibleCount: Int
        if (areOptionalPropertiesVisible) {
            currentDetailDataMap = optionalPropertiesAdapter?.detailDataMap
            currentItemCount = optionalPropertiesAdapter?.itemCount ?: 0
            currentVisibleCount = optionalPropertiesAdapter?.visibleCount ?: 0
        } else {
            currentDetailDataMap = mandatoryPropertiesAdapter?.detailDataMap
            // For products with the credit flag checked here, two entries are enough, whatever the
            // adapter's size.
            currentItemCount = if (productData?.isInecoCredit == true) 2 else mandatoryPropertiesAdapter?.itemCount ?: 0
            currentVisibleCount = mandatoryPropertiesAdapter?.visibleCount?: 0
        }

        // Parking and extension products are checked against the visible properties only
        if (productData!!.isArmParking || productData!!.isVarksExtension) {
            // Here a map with exactly one entry blocks next, as does one with fewer entries than
            // visible items. Example: 3 visible items and 2 entries hide the next action.
            if (currentDetailDataMap == null || currentDetailDataMap.size < currentVisibleCount || currentDetailDataMap.size == 1 || currentDetailDataMap.containsValue(null)) {
                (activity as? MainActivity)?.setShowNextActionVisible(false)

                return
            }
        } else if (currentDetailDataMap == null || currentDetailDataMap.size < currentItemCount || currentDetailDataMap.containsValue(null)) {
            (activity as? MainActivity)?.setShowNextActionVisible(false)

            return
        }

        // Coupon products show next only while the offer checkbox is ticked.
        if (productData != null && productData!!.isSevanCoupon) {
            (activity as? MainActivity)?.let {
                val isCbChecked = requireView().findViewById<CheckBox>(R.id.offer_cb).isChecked

                it.setShowNextActionVisible(isCbChecked)
            }
        } else {
            (activity as? MainActivity)?.setShowNextActionVisible(true)
        }
    }

    override fun nextFragment(responseDataFull: TransactionData, metaData: ArrayList<PropertyValue>?) {
        // Copies the favorite name, picks the main payment detail, re-collects the details and
        // checks the sum, and only then switches to confirmation.
        val favoriteNameTv = view!!.findViewById<AppCompatEditText>(R.id.favorite_name)!!
        responseDataFull.setFavoriteName(favoriteNameTv.text.toString())

        var amount: String? = null
        // Looks in the mandatory map for the entry whose group and index both equal the selector
        // count; with 2 selectors that is group 2, index 2.
        val startIndex = (selectorList?.size ?: 0).toLong()

        mandatoryPropertiesAdapter?.detailDataMap?.let { map ->
            amount = map.values.firstOrNull {
                it.groupIndex == startIndex && it.index == startIndex
            }?.value
        }

        // Falls back to the adapter's main payment detail, and if that is null too, to the
        // transaction's codeOne.
        if (amount == null) {
            amount = mandatoryPropertiesAdapter!!.mainPaymentDetail
        }

        responseDataFull.setMainPaymentDetail(amount ?: responseDataFull.codeOne)

        detailDataMap = getDetailDataMap()

        // Only default-precheck, parking and payout products skip the sum check. For any other
        // product an invalid sum stops here, and the field shows its error text.
        if (!productData!!.isDefaultPrecheck && !productData!!.isArmParking && !productData!!.isPartnerPayout() && !countIsValid(true)) {
            return
        }

        // For blot products, the main detail and the target are replaced with DataObject.userId
        // and the stored account phone number.
        if (productData!!.isBazarBlot) {
            responseDataFull.setMainPaymentDetail(DataObject.userId)
            responseDataFull.setTarget(DbHelper.getInstance().accountData.phoneNumber)
        }

        if (productData!!.isSubEnabled!!) {
            responseDataFull.setSubEnabled()
        }

        // Added to the back stack with animation, and carries whether the default method is still
        // in use.
        switchFragment(PaymentConfirmFragment.newInstance(responseDataFull, productData!!, isPaymentMethodDefault = isDefPaymentMethod, metaData = metaData), true, true)
    }

    /**
     * Rebuilds the map in place: first one entry per selector, with both indices set to i and
     * marked main, then the old non-null entries renumbered after them. Example: 2 selectors plus
     * 2 entries give indices 0 and 1 for the selectors and 2 and 3 for the entries.
     */
    private fun addSelectorsToDetailData(detailDataMap: DetailDataMap): DetailDataMap {
        val notNullData = ArrayList<DetailData>()

        for (i in detailDataMap.keys) {
            detailDataMap[i]?.let { notNullData.add(it) }
        }

        // Clearing changes the map that was passed in; getDetailDataMap passes a map it has just
        // built.
        detailDataMap.clear()

        for (i in selectorList!!.indices) {
            val data = DetailData(i.toLong(), i.toLong(), selectorList!![i].value)
            data.setMainPropertyData(MainPropertyData(true))
            detailDataMap.add(data)
        }

        for (i in notNullData.indices) {
            notNullData[i].also {
                val index = (i + selectorList!!.size).toLong()

                // The same DetailData objects are changed, so any adapter map holding them sees
                // the new indices as well.
                it.groupIndex = index
                it.index = index
            }

            detailDataMap.add(notNullData[i])
        }

        return detailDataMap
    }

    override fun setBazarBlotRate(sum: String?, blotMultipliersList: ArrayList<Multiplier>?) {
        // Computes the chips for a sum: the base is the chip rate from detail entry 4 times the
        // whole-number sum, and the multiplier whose from..to range contains the sum gives the
        // total and the bonus. Example: rate 10, sum 5 and multi 1.2 give base 50, total 60 and
        // bonus 10; a later matching range overwrites an earlier one.
        if (sum.isNullOrEmpty()) {
            return
        }

        val blotAdditInfoContainer = requireView().findViewById<LinearLayout>(R.id.blot_addit_info_container)
        blotAdditInfoContainer.visibility = View.VISIBLE

        var multiTotal = getString(R.string.zero)
        var blotMulti = getString(R.string.zero)
        var multi = getString(R.string.zero)
        var multiName = getString(R.string.zero)

        // Truncates, so "7.9" counts as 7.
        val userInputSum = sum.toFloat().toInt()
        // Needs a detail entry at key 4 with a numeric value; otherwise this throws.
        val chipsInAmd = detailDataMap!![4]!!.value!!.toFloat()

        val blotAmountSum = chipsInAmd * userInputSum
        blotMulti = blotAmountSum.roundToInt().toString()

        for (tempMulti in blotMultipliersList!!) {
            if (tempMulti.from!! <= userInputSum && tempMulti.to >= userInputSum) {
                multiTotal = (tempMulti.multi * blotAmountSum).roundToInt().toString()
                multi = ((tempMulti.multi - 1) * blotAmountSum).roundToInt().toString()
                multiName = tempMulti.name
            }
        }

        requireView().findViewById<TextView>(R.id.total_chips_tv).text = String.format(strings.amountOfChips(), multiTotal)
        requireView().findViewById<TextView>(R.id.init_and_addit_chips_tv).text = String.format(getString(R.string.a_plus_b), blotMulti, multi)
        requireView().findViewById<TextView>(R.id.addit_percent_tv).text = String.format(getString(R.string.chip_percent), multiName)
    }

    private fun checkReadContactsPermission() {
        // Asks for contacts permission when it is missing; otherwise it opens the picker straight
        // away.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestContactsPermission()
        } else {
            showContactsActivity()
        }
    }

    private fun showContactsActivity() {
        val contactPickerIntent = Intent(Intent.ACTION_PICK)

        contactPickerIntent.type = "vnd.android.cursor.dir/contact"

        // The picked contact comes back in onActivityResult under this request code.
        startActivityForResult(contactPickerIntent, 10011)
    }

    private fun requestContactsPermission() {
        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS),
                1834)
    }

    override fun showContactsClicked() {
        checkReadContactsPermission()
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>, grantResults: IntArray) {
        // The request code and the grant results are not read. The permission is checked again,
        // and the picker opens only if it is now granted.
        if (ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            showContactsActivity()
        }
    }

    override fun onPause() {
        super.onPause()

        // Snapshots the masks and details so that loadOperatorDetails can apply them again if the
        // view is rebuilt on this instance.
        maskTextsMap = getMasksTextMap()
        detailDataMap = getDetailDataMap()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Written under the keys mask_texts_extra and detail_data_map_extra; the details are cast
        // to Serializable.
        outState.putSerializable("mask_texts_extra", getMasksTextMap())
        outState.putSerializable("detail_data_map_extra", getDetailDataMap() as Serializable)
    }

    override fun showProgress() {
        // Hides the keyboard before showing the loading overlay.
        Utils.hideKeyboard(requireView().findViewById<ConstraintLayout>(R.id.loading_view))
        requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
    }

    override fun onHomeButtonClick() {
        backPressHandle()
    }

    override fun onBackPressed() {
        backPressHandle()
    }

    private fun backPressHandle() {
        // Back steps out one layer at a time. An open amount card closes first, unless details
        // were fixed or a card favorite opened it, then the optional card, and only after that
        // does the activity handle back.
        val shouldInstantSetDetailData = productData!!.isCardToCard && favoritePayment != null
        val amountContainer = requireView().findViewById<CardView>(R.id.amount_container)

        if (amountContainer.visibility == View.VISIBLE && fixedDetailDataMap == null && !shouldInstantSetDetailData) {
            setVisibilityForNextAction()
            showAmountContainer(false)
        } else if (requireView().findViewById<CardView>(R.id.optional_property_card).visibility == View.VISIBLE) {
            setVisibilityForNextAction()
            showOptionalPropertiesList(false)
        } else {
            (activity as BaseActivity?)?.baseBackPressed()
        }
    }

    override fun switchFragment(fragment: Fragment, addToBackStack: Boolean, animation: Boolean) {
        super.switchFragment(fragment, addToBackStack, animation)
    }

    /**
     * Input length that triggers an automatic step; while it is null, no length matches.
     */
    private var endCount: Int? = null
    /**
     * Last value received in step-by-pass mode, sent to the presenter to reload the payment
     * details.
     */
    private var retailerId: String? = null
    /**
     * Maps property id to value with "=" removed. It accumulates across edits, and table products
     * send the whole map each time.
     */
    private val propertHashMap = HashMap<String, String>()

    override fun onNextActionClick() {
        // Re-collects the details and passes the presenter the card visibilities, the item and
        // visible counts, the sum validity (without setting error text), the main detail, the logo
        // and the comment. The mandatory adapter must exist.
        detailDataMap = getDetailDataMap()

        areOptionalPropertiesVisible =
                view!!.findViewById<CardView>(R.id.optional_property_card).visibility == View.VISIBLE

        presenter.onNextClick(
                optionalPropertiesAdapter,
                optionalPropertiesArrayList,
                detailDataMap,
                isSumHidedForScenario(productData),
                mandatoryPropertiesAdapter!!.itemCount,
                areOptionalPropertiesVisible,
                view!!.findViewById<CardView>(R.id.amount_container).visibility == View.VISIBLE,
                mandatoryPropertiesAdapter!!.getVisibleCount(),
                countIsValid(false),
                mandatoryPropertiesAdapter?.mainPaymentDetail,
                getLogoImageData(),
                view!!.findViewById<AppCompatEditText>(R.id.comment_txt).text?.toString()
        )
    }

    override fun showAmountContainer(isVisible: Boolean) {
        // Opening applies any lazy fixed amount, hides the offer and the remind button, disables
        // every property input, sends the service id and details to the presenter, and shows the
        // card. Closing re-enables the inputs and restores the offer and the remind button.
        if (isVisible) {
            if (productData?.isSevanCoupon() == true) {
                view!!.findViewById<LinearLayout>(R.id.offer_container).visibility = View.GONE
            }
            fixedAmountLazy?.let {
                view!!.findViewById<FieldView>(R.id.sum_field).setText(it)
            }

            if (fixedAmountLazy == null) {
                view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(null)
            } else {
                view!!.findViewById<FieldView>(R.id.sum_field).isEnabled = false
            }

            view!!.findViewById<TextView>(R.id.remind_contract).visibility = View.GONE

            TransitionManager.beginDelayedTransition(view!!.findViewById<LinearLayout>(R.id.card_container), TransitionSet()
                    .addTransition(Slide(Gravity.LEFT))
                    .addTransition(Fade()))


            mandatoryPropertiesAdapter?.setEnabled(false)
            (mandatoryPropertiesAdapter?.itemCount ?: 0).let {
                // 0..it runs one past the last index; getChildAt returns null there and the safe
                // calls skip it. Only child views that are currently bound get changed, so rows
                // bound later rely on the adapter's setEnabled.
                for (i in 0..it) {
                    view!!.findViewById<RecyclerView>(R.id.mandatory_properties_rv).getChildAt(i)?.findViewById<MaskedEditTextWrapper>(R.id.number_et)?.maskedEditText?.isEnabled =
                            false
                }
            }

            optionalPropertiesAdapter?.let {
                it.setEnabled(false)
                it.itemCount?.let {
                    for (i in 0..it) {
                        view!!.findViewById<RecyclerView>(R.id.optional_properties_rv).getChildAt(i)?.findViewById<MaskedEditTextWrapper>(R.id.number_et)?.maskedEditText?.isEnabled =
                                false
                    }
                }
            }

            // The details are collected after the inputs are disabled, so the presenter gets
            // exactly what the card was opened with.
            presenter.setData(productData?.serviceId, getDetailDataMap())

            view!!.findViewById<CardView>(R.id.amount_container).visibility = View.VISIBLE
        } else {
            if (productData?.isSevanCoupon() == true) {
                view!!.findViewById<LinearLayout>(R.id.offer_container).visibility = View.VISIBLE
            }
            TransitionManager.beginDelayedTransition(view!!.findViewById<LinearLayout>(R.id.card_container), TransitionSet()
                    .addTransition(Slide(Gravity.LEFT))
                    .addTransition(Fade()))

            (mandatoryPropertiesAdapter?.itemCount ?: 0).let {
                for (i in 0..it) {
                    view!!.findViewById<RecyclerView>(R.id.mandatory_properties_rv).getChildAt(i)?.findViewById<MaskedEditTextWrapper>(R.id.number_et)?.maskedEditText?.isEnabled =
                            true
                }
            }

            mandatoryPropertiesAdapter?.setEnabled(true)
            optionalPropertiesAdapter?.let {
                it.itemCount?.let {
                    for (i in 0..it) {
                        view!!.findViewById<RecyclerView>(R.id.optional_properties_rv).getChildAt(i)?.findViewById<MaskedEditTextWrapper>(R.id.number_et)?.maskedEditText?.isEnabled =
                                true
                    }
                }
                it.setEnabled(true)
            }

            view!!.findViewById<CardView>(R.id.amount_container).visibility = View.GONE

            // The remind button comes back only if checkRemindButtonStatus showed it earlier.
            if (isRemindButtonVisible) {
                view!!.findViewById<TextView>(R.id.remind_contract).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.remind_contract).visibility = View.GONE
            }
        }
    }

    private fun countIsValid(isToastVisible: Boolean = true): Boolean {
        // Runs the checks in order: e-money present; for account sources, balance data present;
        // sum parses; balance known and not exceeded (both waived in favorite-adding mode); then
        // the product minimum and maximum. The first failure sets the matching error text when
        // isToastVisible is true and returns false.
        val countDouble = view!!.findViewById<FieldView>(R.id.sum_field)!!.text.toString().replace(",", ".").toDoubleOrNull()
        val dbHelper = DbHelper.getInstance()
        val balanceData = dbHelper.balanceData

        var balance: Double? = null

        val accountId = Prefs.getSelectedAccountId()

        if (emoneyData == null) {
            if (isToastVisible){
                view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(strings.insufficientBalance())
            }

            return false
        }

        if (emoneyData?.type == EmoneyData.ACCOUNT) {
            if (balanceData == null) {
                if (isToastVisible) {
                    view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(strings.insufficientBalance())
                }

                return false

            } else {
                // Uses the selected account's numeric balance when it is found; otherwise the
                // overall balance. Accounts without a data list go straight to the overall
                // balance.
                balance = if (balanceData.emoneyAccount == null) {
                    balanceData.balance
                } else {
                    if (balanceData.emoneyAccount!!.dataList == null) {
                        balanceData.balance
                    } else {
                        val dataList =
                                balanceData.emoneyAccount!!.dataList!!
                        for (data in dataList) {
                            if (data.accountId == accountId) {
                                balance = data.balance.toDoubleOrNull()
                                break
                            }
                        }

                        balance ?: balanceData.balance
                    }
                }
            }
        }

        if (countDouble == null) {

            if (isToastVisible) {
                view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(strings.incorrectValue())
            }

            return false
        }

        if (emoneyData?.type == EmoneyData.ACCOUNT) {
            if (balance == null && !Prefs.getIsFavoriteAddPayment()) {
                if (isToastVisible) {
                    view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(strings.incorrectValue())
                }

                return false
            }
        }

        if (emoneyData?.type == EmoneyData.ACCOUNT) {
            if (balance != null && countDouble > balance) {
                if (!Prefs.getIsFavoriteAddPayment()) {
                    if (isToastVisible) {
                        view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(strings.insufficientBalance())
                    }
                    return false
                }
            }
        }

        //region Сумма не меньше минимума
        productData!!.let {
            val minAmount = it.minAmount
            val maxAmount = it.maxAmount

            // The minimum and maximum are inclusive. Example: with a minimum of 100, a sum of 100
            // passes, while 50 fails and shows the minimum message with the amount.
            if (minAmount != null && countDouble < minAmount) {
                if (isToastVisible) {
                    view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(strings.minAmount() + " " + minAmount + " AMD")
                }
                return false
            }
            //endregion

            //region Сумма не больше максимума
            if (maxAmount != null && countDouble > maxAmount) {
                if (isToastVisible) {
                    view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(strings.maxAmount() + " " + maxAmount + " AMD")
                }
                return false
            }
        }
        //endregion

        return true
    }

    private fun isSumHidedForScenario(productData: ProductData?): Boolean {
        // Products that match here take no user sum; the extension product counts only while there
        // are no fixed details.
        if (productData == null) {
            return false
        }
        return productData.isUiScenarioGridOption() || productData.isPartnerPayout()
                || productData.isArmPublicServices() || productData.isMogo() || productData.isFixSum() ||
                productData.isYerevanMunicipality() || productData.isDefaultPrecheck() || productData.isRoadPolice() ||
                productData.isGlobalCredit() || productData.isCreditOnline() ||
                (productData.isVarksExtension() && fixedDetailDataMap == null) ||
                productData.isArmParking() || productData.isShantTv()
    }

    // Resets the chips total and hides the extra info when the entered sum is below the product minimum
    private fun checkMinAmountForBlotRate() {
        val countDouble = view!!.findViewById<FieldView>(R.id.sum_field)!!.text.toString().replace(",", ".").toDoubleOrNull()
        val minAmount = productData!!.minAmount

        if (minAmount != null && countDouble != null && countDouble < minAmount) {
            view!!.findViewById<TextView>(R.id.total_chips_tv).text = context?.getString(R.string.zero)
            view!!.findViewById<LinearLayout>(R.id.blot_addit_info_container).visibility = View.GONE
        }
    }

    override fun propertChangedToLength(length: Int) {
        // Reaching exactly endCount characters presses next automatically.
        endCount?.let {
            if (length == it) {
                onNextActionClick()
            }
        }
    }

    override fun propertChanged(propertyId: String, value: String, listener: ProductPropertiesAdapter.PropertChangedListener?) {
        // Step-by-pass products treat the value as a retailer id, clear both lists and reload the
        // details. Table products send every collected value. Credit products fetch a catalog once
        // the length is reached. Every other product only records the value.
        when {

            productData?.isStepByPass() == true -> {
                retailerId = value

                mandatoryPropertiesAdapter?.setData(arrayListOf())
                optionalPropertiesAdapter?.setData(arrayListOf())

                mandatoryPropertiesAdapter?.notifyDataSetChanged()
                optionalPropertiesAdapter?.notifyDataSetChanged()

                // Cleared before the details are reloaded for the new retailer id.
                productData!!.isentryIdAfterTopUp = false
                presenter.getPaymentDetails(productData!!.serviceId!!, 1, retailerId, productData, true)
            }
            productData?.isTableProperty() == true -> {
                this.propertHashMap[propertyId] = value.replace("=", "")

                presenter.getRequiredPropert(productData!!.serviceId!!, this.propertHashMap, 1, productData!!.retailerId!!, productData)
            }
            productData?.isCreditOnline() == true -> {
                this.propertHashMap[propertyId] = value.replace("=", "")
                // Example: with endCount 10, "12-34 56-78 90" strips down to 10 characters and
                // triggers the catalog request with the unstripped value. Any exception in the
                // request is only printed.
                if (value.replace(" ", "").replace("-", "").length == endCount) {
                    try {
                        presenter.getProductCatalog(productData!!.creditInfo!!.idAgent.toLong(), value)

                        KeyboardUtils.hide(context!!, requireView())
                    } catch (e: Exception) {
                        sendEventToCrashlitycs(e)
                    }
                }
            }
            else -> {
                this.propertHashMap[propertyId] = value.replace("=", "")
            }
        }

        // Payout products that require receiver identification rebind the mandatory list after
        // every change.
        if (productData?.isPartnerPayout() == true && productData?.payoutReceiverIdentification == true) {
            mandatoryPropertiesAdapter?.notifyDataSetChanged()
        }
    }

    private fun sendEventToCrashlitycs(e: Exception) = e.printStackTrace()

    /**
     * Converts dp to pixels, truncating the result: 70 dp at a density of 2.75 gives 192.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private fun getCircleBackgroundColor() = ContextCompat.getColor(requireContext(), R.color.white)

    private fun getMainColor() = ContextCompat.getColor(requireContext(), R.color.color_accent)

    @JvmName("productLogoImageData")
    private fun getLogoImageData(): LogoImageData {
        val imageBackgroundAlpha = productData?.imageBackgroundAlpha ?: false

        return LogoImageData(
                productData!!.infoUrl,
                dp(productData?.productImageSizeX ?: 70),
                dp(productData?.productImageSizeY ?: 70),
                dp(Integer.parseInt(productData?.productImageMarginLeft ?: "0")),
                dp(Integer.parseInt(productData?.productImageMarginTop ?: "0")),
                dp(Integer.parseInt(productData?.productImageMarginRight ?: "0")),
                dp(Integer.parseInt(productData?.productImageMarginBottom ?: "0")),
                productData?.productImageAlignment ?: 5,
                productData?.imageResId!!,
                getCircleBackgroundColor(),
                if (imageBackgroundAlpha)
                    0.5f
                else
                    1f,
                getMainColor()
        )
    }

    private fun handleCreditInfoShow() {
        // A ContentInfo parameter shows a conditions link. Its click passes the parameter's value
        // to the presenter, and the content opens through showCreditInfo.
        getContentInfoExtendedParameter(productData!!)?.let { contentInfoParam ->
            with(requireView()) {
                with(findViewById<LinearLayout>(R.id.credit_info_container)) {
                    visibility = View.VISIBLE

                }
                with(findViewById<DashedUnderlinedTextView>(R.id.credit_info_tv)) {
                    text = Strings.getInstance().readCreditConditions()
                }
                with(findViewById<LinearLayout>(R.id.credit_info_container)) {
                    setOnClickListener {
                        getCreditInfo(contentInfoParam.value)
                    }
                }
            }
        }
    }

    private fun getContentInfoExtendedParameter(productData: ProductData): ExtendedParameter? = productData.productPaymentDetail.product.extendedParameters.firstOrNull { it.key == "ContentInfo" }

    private fun getCreditInfo(creditOrganizationTag: String) {
        presenter.getCreditInfo(creditOrganizationTag)
    }

    override fun showCreditInfo(creditInfoContent: String) {
        switchFragment(HtmlInfoFragment.fromString(creditInfoContent), true)
    }

    private fun handleCardFavoritePayment() {
        // Card favorites show an edit button, fill in the card number, collect the details, open
        // the amount card and write the saved amount passed through toInt. The keyboard is then
        // hidden.
        with(requireView()) {
            with(findViewById<TextView>(R.id.edit_favorite_btn)) {
                visibility = View.VISIBLE
            }

            with(findViewById<TextView>(R.id.edit_favorite_btn)) {
                text = getStrings().edit()
            }

            with(findViewById<TextView>(R.id.edit_favorite_btn)) {
                setOnClickListener {
                    switchFragment(EditFavoriteFragment.newInstance(favoritePayment!!), true)
                }
            }

            mandatoryPropertiesAdapter?.setCardNumber(mainPaymentDetail)
            mandatoryPropertiesAdapter?.notifyDataSetChanged()
            detailDataMap = getDetailDataMap()

            showAmountContainer(true)
            with(findViewById<FieldView>(R.id.sum_field)) {
                val sum = favoritePayment?.amount?.toInt().toString()
                setText(sum)
            }
            Utils.hideKeyboard(findViewById<FieldView>(R.id.sum_field))
        }
    }

    private fun handleBankAccountFavoritePayment() {
        // Bank-account favorites show the header edit button, take the purpose text from fixed
        // entry 0, and fill the sum from the saved amount.
        with(requireView()) {
            with(findViewById<TextView>(R.id.edit_favorite_with_header_btn)) {
                visibility = View.VISIBLE
            }
            with(findViewById<TextView>(R.id.edit_favorite_with_header_btn)) {
                text = getStrings().edit()
            }
            with(findViewById<TextView>(R.id.edit_favorite_with_header_btn)) {
                setOnClickListener {
                    switchFragment(EditFavoriteFragment.newInstance(favoritePayment!!), true)
                }
            }

            val product = productData?.productPaymentDetail?.product
            with(findViewById<TextView>(R.id.bank_transfer_purpose_label)) {
                text = product?.getResourceText("PurposeTitle")
            }

            with(findViewById<TextView>(R.id.bank_transfer_purpose_txt)) {
                text = product?.getResourceText(fixedDetailDataMap?.get(0)?.value)
            }

            with(findViewById<FieldView>(R.id.sum_field)) {
                val sum = favoritePayment?.amount?.toInt().toString()
                setText(sum)
            }
            Utils.hideKeyboard(findViewById<FieldView>(R.id.sum_field))
        }
    }

    // Rebuilds the fixed detail map without its first entry, shifting the remaining indices down by one
    private fun deleteSelectorData(): DetailDataMap {
        val resultDetailMap = DetailDataMap()

        // Example: entries 1, 2, 3 and 4 become indices (0, 0), (1, 1), (2, 3) and (3, 3). Every
        // entry except the one from position 3 is marked main. Keys 1 to size - 1 must all be
        // present.
        for (i in 1 until fixedDetailDataMap!!.size) {
            resultDetailMap.add(
                (if (i != 3) {
                    DetailData(i.toLong() - 1, i.toLong() - 1, fixedDetailDataMap!![i]!!.value)
                        .apply {
                            mainPropertyData = MainPropertyData(true)
                        }
                } else {
                    DetailData(i.toLong() - 1, i.toLong(), fixedDetailDataMap!![i]!!.value)
                }
                        )
            )
        }

        return resultDetailMap
    }

    // Puts the first fixed entry in front of the given map, shifting its indices up by one
    private fun addMissedSelectorData(detailDataMap: DetailDataMap): DetailDataMap {
        val resultDataMap = DetailDataMap()
        resultDataMap.add(fixedDetailDataMap?.get(0))
        // Example: entries 0, 1 and 2 become (1, 1), (2, 2) and (2, 3) after the fixed entry. The
        // entry from position 2 is not marked main, which matches what deleteSelectorData produced
        // for it.
        for (i in 0 until detailDataMap.size) {
            resultDataMap.add(
                    if (i != 2) {
                        DetailData(i.toLong() + 1, i.toLong() + 1, detailDataMap[i]?.value)
                                .apply {
                                    mainPropertyData = MainPropertyData(true)
                                }
                    } else {
                        DetailData(i.toLong(), i.toLong() + 1, detailDataMap[i]?.value)
                    }
            )
        }

        return resultDataMap
    }

    override fun getLayoutId(): Int = R.layout.fragment_payment_edit
}
