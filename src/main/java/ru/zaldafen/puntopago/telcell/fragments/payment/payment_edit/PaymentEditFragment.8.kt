package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.adapters.ProductPropertiesAdapter
import ru.zaldafen.puntopago.telcell.dialogs.ConfirmSmsHandle
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite.EditFavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.html.HtmlInfoFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.MainPropertyData
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.DashedUnderlinedTextView
import ru.zaldafen.puntopago.telcell.view.FieldView

class PaymentEditFragment : BaseFragment(),
    PaymentEditView,
    PaymentMethodTypeView,
    NextActionHandled,
    OnBackPressedListener,
    HomeButtonListener,
    ProductPropertiesAdapter.PropertChangedListener,
    ConfirmSmsHandle {

    // Values read from the fragment arguments
    private var logoImageData: LogoImageData? by BundleExtractorDelegate { thisRef: Fragment ->
        thisRef.arguments?.getSerializable("logo_image_data") as? LogoImageData
    }
    private var favoritePayment: FavoritePayment? by BundleExtractorDelegate { thisRef: Fragment ->
        thisRef.arguments?.getSerializable("favorite_payment_extra") as? FavoritePayment
    }
    private var mainPaymentDetail: String? = null
    private var fixedAmount: String? = null
    private var fixedDetailDataMap: DetailDataMap? = null
    private var selectorList: ArrayList<ButtonSelector>? = null

    @InjectPresenter
    lateinit var presenter: PaymentEditPresenter

    companion object {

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
                // Keys must match the reading side character for character. The delegates above
                // read "logo_image_data" and "favorite_payment_extra".
                putBoolean("facorite_add_falg", isFavoriteAddingPayment)
                putSerializable("fixed_detail_map", fixedMap)
                putSerializable("fixed_property+extra_data", fixedPropList)
                putString("FIXED_AMOUNT_EXTRA", fixedAmount)
                // -1 is the default when no property index is passed.
                putInt("current_property_index", currentPropertyIndex)
            }

            return PaymentEditFragment().apply {
                arguments = args
            }
        }

        /**
         * Favorite variant: has no selector list or add flag, and favoritePayment is required
         * here.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
                productData: ProductData,
                imageData: LogoImageData?,
                mainPaymentDetail: String?,
                favoritePayment: FavoritePayment,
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

    private var mandatoryPropertiesAdapter: ProductPropertiesAdapter? = null
    private var detailDataMap: DetailDataMap? = null
    private var productData: ProductData? = null

    private fun handleCreditInfoShow() {
        // Requires productData to be set. The block runs only when the product has a "ContentInfo"
        // extended parameter.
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
                        // The parameter's value is sent as the credit organization tag. The loaded
                        // content opens in HtmlInfoFragment through showCreditInfo.
                        getCreditInfo(contentInfoParam.value)
                    }
                }
            }
        }
    }

    /**
     * Only the first parameter with this key is used.
     */
    private fun getContentInfoExtendedParameter(productData: ProductData): ExtendedParameter? = productData.productPaymentDetail.product.extendedParameters.firstOrNull { it.key == "ContentInfo" }

    private fun getCreditInfo(creditOrganizationTag: String) {
        presenter.getCreditInfo(creditOrganizationTag)
    }

    override fun showCreditInfo(creditInfoContent: String) {
        switchFragment(HtmlInfoFragment.fromString(creditInfoContent), true)
    }


    private fun handleCardFavoritePayment() {
        with(requireView()) {
            with(findViewById<TextView>(R.id.edit_favorite_btn)) {
                visibility = View.VISIBLE
            }

            with(findViewById<TextView>(R.id.edit_favorite_btn)) {
                text = getStrings().edit()
            }

            with(findViewById<TextView>(R.id.edit_favorite_btn)) {
                setOnClickListener {
                    // favoritePayment is dereferenced when the button is clicked, not when the
                    // listener is set.
                    switchFragment(EditFavoriteFragment.newInstance(favoritePayment!!), true)
                }
            }

            // The card number is pushed into the adapter before detailDataMap is reassigned.
            mandatoryPropertiesAdapter?.setCardNumber(mainPaymentDetail)
            mandatoryPropertiesAdapter?.notifyDataSetChanged()
            detailDataMap = getDetailDataMap()

            showAmountContainer(true)
            with(findViewById<FieldView>(R.id.sum_field)) {
                // toString on a nullable gives the text "null" when favoritePayment or its amount
                // is null.
                val sum = favoritePayment?.amount?.toInt().toString()
                setText(sum)
            }
            Utils.hideKeyboard(findViewById<FieldView>(R.id.sum_field))
        }
    }

    private fun handleBankAccountFavoritePayment() {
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
                // The first fixed entry's value is used as a resource key for the purpose text. If
                // that entry or the map is missing, the key passed is null.
                text = product?.getResourceText(fixedDetailDataMap?.get(0)?.value)
            }

            with(findViewById<FieldView>(R.id.sum_field)) {
                // Same amount handling as the card case: a null payment or amount shows "null".
                val sum = favoritePayment?.amount?.toInt().toString()
                setText(sum)
            }
            // Hides the keyboard after the sum is prefilled.
            Utils.hideKeyboard(findViewById<FieldView>(R.id.sum_field))
        }
    }

    // Rebuilds the fixed detail map without its first entry, shifting the remaining indices down by one
    private fun deleteSelectorData(): DetailDataMap {
        val resultDetailMap = DetailDataMap()

        // Entry 0 is dropped and each later entry i becomes index i - 1. Entry 3 keeps i as its
        // second argument and gets no MainPropertyData. Example: a five-entry map gives (0,0),
        // (1,1), (2,3), (3,3). Requires fixedDetailDataMap and entries 1..size-1 to be non-null. A
        // map of size 0 or 1 yields an empty result.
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
        // Added even when null, so the result always has one more entry than the input.
        resultDataMap.add(fixedDetailDataMap?.get(0))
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
