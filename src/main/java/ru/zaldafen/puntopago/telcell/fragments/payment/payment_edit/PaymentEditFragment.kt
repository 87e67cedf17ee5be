package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import android.os.Bundle
import java.util.ArrayList
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.ProductPropertiesAdapter
import ru.zaldafen.puntopago.telcell.dialogs.ConfirmSmsHandle
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.fragments.precheck.QuickSumAdapter
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.view.FieldView
import rx.Observable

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

class PaymentEditFragment : BaseFragment(), PaymentEditView, PaymentMethodTypeView, NextActionHandled, OnBackPressedListener, HomeButtonListener, ProductPropertiesAdapter.PropertChangedListener, ConfirmSmsHandle {

    private var selectorList: ArrayList<ButtonSelector>? = null
    var isDefPaymentMethod = true

    private var maskTextsMap: HashMap<Int, String>? = null
    private var productData: ProductData? = null
    private var fixedPropertyList: ArrayList<Pair<String, String>>? = null
    private var fixedAmount: String? = null
    private var logoImageData: LogoImageData? by BundleExtractorDelegate { thisRef: PaymentEditFragment ->
        thisRef.arguments?.getSerializable(IMAGE_DATA_EXTRA) as? LogoImageData
    }


    private var favoritePayment: FavoritePayment? by BundleExtractorDelegate { thisRef: PaymentEditFragment ->
        thisRef.arguments?.getSerializable(FAVORITE_PAYMENT_EXTRA) as? FavoritePayment
    }


    @ProvidePresenter
    fun provide(): PaymentEditPresenter {
        // Built from the same arguments as onCreate; the product data must be present, and a
        // missing property index reads as 0.
        return PaymentEditPresenter(arguments?.getSerializable("product_data_extra") as ProductData,
                                    arguments?.getSerializable(IMAGE_DATA_EXTRA) as LogoImageData?,
                                    arguments?.getSerializable(SELECTOR_LIST_EXTRA) as ArrayList<ButtonSelector>?,
                                    arguments?.getInt(CURRENT_PROP_INDEX_EXTRA)!!)
    }

    @InjectPresenter
    lateinit var presenter: PaymentEditPresenter
    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    private var areOptionalPropertiesVisible = false
    private var isRemindButtonVisible = false


    private var emoneyData: EmoneyData? = null

    private var mainPaymentDetail: String? = null
    private var quickSumAdapter: QuickSumAdapter? = null
    private var fixedAmountLazy: String? = null
    private var checkMap: DetailDataMap? = null
    private var detailDataMap: DetailDataMap? = null
    private var fixedDetailDataMap: DetailDataMap? = null


    private var mandatoryPropertiesAdapter: ProductPropertiesAdapter? = null
    private var optionalPropertiesAdapter: ProductPropertiesAdapter? = null


    private var optionalPropertiesArrayList: ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property>? = null

    // The entered sum must be a number; for e-money of type 0 it must also not exceed the selected account balance
    private fun isSumRangeValid(): Boolean {

        emoneyData?.let {

            // Type 1 e-money and favorite-add mode skip the check entirely and always count as
            // valid.
            if (it.type != 1 && !Prefs.getIsFavoriteAddPayment()) {

                var prevBalance: Double? = null
                var sum: Double? = null
                try {
                    val sumField = view!!.findViewById<FieldView>(R.id.sum_field)!!
                    // A comma decimal separator is accepted, so "12,50" parses as 12.5.
                    sum = sumField.text.toString().replace(",", ".").toDouble()

                    val bData = DbHelper.getInstance().balanceData
                    val select_account_id = Prefs.getSelectedAccountId()
                    if (emoneyData!!.type == 0) {
                        // Without cached balance data a type-0 sum cannot be checked, so it is
                        // rejected.
                        if (bData == null) return false
                        if (bData.emoneyAccount != null && bData.emoneyAccount.dataList != null) {
                            for (accountData in bData.emoneyAccount.dataList) {
                                if (accountData.accountId == select_account_id) {
                                    prevBalance = accountData.balance
                                    break
                                }
                            }
                            // If the selected account is not in the list, the overall balance is
                            // used instead.
                            if (prevBalance == null) prevBalance = bData.balance
                        } else {
                            prevBalance = bData.balance
                        }
                    }
                } catch (e: Exception) {
                    // Any failure here, such as a missing view or unparsable text, is only printed
                    // and leaves sum null, so the method returns false.
                    e.printStackTrace()
                }
                // For type 0 with a balance of 100, a sum of 100 passes and 100.01 fails; other
                // types only need a parsed number.
                return sum != null && (emoneyData!!.type != 0 || prevBalance != null && sum <= prevBalance)
            }
        }
        // Without emoneyData there is nothing to check against, so any sum passes.
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is copied into Prefs here so that isSumRangeValid reads the value for this
        // screen.
        Prefs.setIsFavoriteAddPayment(requireArguments().getBoolean(FAVORITE_ADD_FLAG))
        selectorList = requireArguments().getSerializable(SELECTOR_LIST_EXTRA) as ArrayList<ButtonSelector>?
        mainPaymentDetail = requireArguments().getString(MAIN_PAYMENT_DETAIL_EXTRA)
        productData = requireArguments().getSerializable("product_data_extra") as ProductData?
        fixedAmount = requireArguments().getString(FIXED_AMOUNT_EXTRA)
        // The product's own fixedAmount takes precedence over the argument value.
        productData?.fixedAmount?.let {
            fixedAmount = it
        }

        // Taken from the "FixedAmount" extended parameter, but overridden just below by the
        // product's fixedAmount when present.
        fixedAmountLazy = productData?.productPaymentDetail?.product?.extendedParameters?.firstOrNull { it.key == "FixedAmount" }?.value
        productData?.fixedAmount?.let {
            fixedAmountLazy = it
        }

        @Suppress("UNCHECKED_CAST")
        maskTextsMap = requireArguments().getSerializable(MASK_TEXTS_EXTRA) as HashMap<Int, String>?
        fixedPropertyList = requireArguments().getSerializable(FIXED_PROP_EXTRA_DATA) as ArrayList<Pair<String, String>>?
        if (logoImageData == null) {
            // Only used when the arguments carry no logo; takes the first button with the same
            // serviceId and leaves the logo null if none matches.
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

        // Replaces any map from the arguments with a single entry under key 2 holding the first
        // selector's value; the list must be non-empty here.
        if (selectorList != null && productData?.isAnyBankAccount() == true) {
            detailDataMap = DetailDataMap().apply {
                this[2] = DetailData(2, 2, selectorList?.get(0)?.value)
            }
        }
    }

}
