package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.transitionseverywhere.Fade
import com.transitionseverywhere.Slide
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import java.util.ArrayList

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.ProductPropertiesAdapter
import ru.zaldafen.puntopago.telcell.dialogs.ConfirmSmsHandle
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.view.FieldView
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

class PaymentEditFragment : BaseFragment(), PaymentEditView, PaymentMethodTypeView, NextActionHandled,
        HomeButtonListener, OnBackPressedListener, ProductPropertiesAdapter.PropertChangedListener, ConfirmSmsHandle {

    companion object {
        const val PAYMENT_METHOD_FRAGMENT_RESULT = "method_fragment_result"
    }

    /**
     * The input length that triggers the Next action automatically. null turns this off.
     */
    private var endCount: Int? = null

    @InjectPresenter
    lateinit var presenter: PaymentEditPresenter
    private var productData: ProductData? = null

    private var mandatoryPropertiesAdapter: ProductPropertiesAdapter? = null
    private var optionalPropertiesAdapter: ProductPropertiesAdapter? = null
    private var emoneyData: EmoneyData? = null
    private var optionalPropertiesArrayList: ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property>? =
            null

    private var fixedAmountLazy: String? = null
    private var detailDataMap: DetailDataMap? = null

    private var isRemindButtonVisible: Boolean = false

    private var fixedDetailDataMap: DetailDataMap? = null

    private var areOptionalPropertiesVisible: Boolean = false

    /**
     * Takes a snapshot of the field values and card visibility for the presenter. The sum is
     * validated silently here, so no error text appears on this path.
     */
    override fun onNextActionClick() {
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

    /**
     * true locks the property inputs and opens the sum card. false unlocks them and hides the card
     * again.
     */
    fun showAmountContainer(isVisible: Boolean) {
        if (isVisible) {
            if (productData?.isSevanCoupon() == true) {
                view!!.findViewById<LinearLayout>(R.id.offer_container).visibility = View.GONE
            }
            // A fixed amount is prefilled and the field disabled so it cannot be edited. Without
            // one, any earlier error text is cleared.
            fixedAmountLazy?.let {
                view!!.findViewById<FieldView>(R.id.sum_field).setText(it)
            }

            if (fixedAmountLazy == null) {
                view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(null)
            } else {
                view!!.findViewById<FieldView>(R.id.sum_field).isEnabled = false
            }

            view!!.findViewById<TextView>(R.id.remind_contract).visibility = View.GONE

            // The transition has to begin before the visibility changes below, or they will not
            // animate.
            TransitionManager.beginDelayedTransition(view!!.findViewById<LinearLayout>(R.id.card_container), TransitionSet()
                    .addTransition(Slide(Gravity.LEFT))
                    .addTransition(Fade()))


            // Disabling the adapter affects rows bound later. Rows already on screen keep their
            // state, so their inputs are disabled one by one. getChildAt returns null past the
            // last attached child, and the null-safe calls skip it.
            mandatoryPropertiesAdapter?.setEnabled(false)
            (mandatoryPropertiesAdapter?.itemCount ?: 0).let {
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

            // The presenter receives the detail map as it is when the sum card opens.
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

            if (isRemindButtonVisible) {
                view!!.findViewById<TextView>(R.id.remind_contract).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.remind_contract).visibility = View.GONE
            }

            view!!.findViewById<TextView>(R.id.remind_contract).visibility = View.GONE
        }
    }

    /**
     * With isToastVisible false the checks run silently: no error text is set, only the result is
     * returned. onNextActionClick passes false.
     */
    private fun countIsValid(isToastVisible: Boolean = true): Boolean {
        // A comma is treated as the decimal separator, so "1500,50" parses to 1500.5. Empty or
        // non-numeric text gives null.
        val countDouble = view!!.findViewById<FieldView>(R.id.sum_field)!!.text.toString().replace(",", ".").toDoubleOrNull()
        val dbHelper = DbHelper.getInstance()
        val balanceData = dbHelper.balanceData

        var balance: Double? = null

        val accountId = Prefs.getSelectedAccountId()

        // Without e-money data the sum is always rejected, and the message shown is the
        // insufficient-balance one.
        if (emoneyData == null) {
            if (isToastVisible){
                view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(strings.insufficientBalance())
            }

            return false
        }

        // Only type 0 is checked against an account balance. Other types skip every balance check
        // and go straight to the sum and min/max rules.
        if (emoneyData?.type == 0) {
            if (balanceData == null) {
                if (isToastVisible) {
                    view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(strings.insufficientBalance())
                }

                return false

            } else {
                // The balance comes from the list entry whose accountId matches the selected
                // account. It falls back to the overall balance when there is no account list, no
                // matching entry, or the entry's balance is not numeric.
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

        // The sum is parsed before the balance lookup but only rejected here, so a missing balance
        // reports first.
        if (countDouble == null) {

            if (isToastVisible) {
                view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(strings.incorrectValue())
            }

            return false
        }

        if (emoneyData?.type == 0) {
            // While adding a favorite payment, an unknown balance is not an error.
            if (balance == null && !Prefs.getIsFavoriteAddPayment()) {
                if (isToastVisible) {
                    view!!.findViewById<FieldView>(R.id.sum_field).setErrorText(strings.incorrectValue())
                }

                return false
            }
        }

        if (emoneyData?.type == 0) {
            // While adding a favorite payment, a sum above the balance is accepted.
            if (countDouble > balance!!) {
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

            // Both bounds are inclusive. With a minimum of 100, a sum of 99.9 fails and 100
            // passes. A null bound is not checked.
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

    /**
     * Products for which the sum field is not part of the flow. The Varks extension counts only
     * while no fixed detail map is set.
     */
    private fun isSumHidedForScenario(productData: ProductData?): Boolean {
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
        // Parses the sum the same way as countIsValid.
        val countDouble = view!!.findViewById<FieldView>(R.id.sum_field)!!.text.toString().replace(",", ".").toDoubleOrNull()
        val minAmount = productData!!.minAmount

        // Resets only when both values are known. An empty or unparsable sum leaves the total as
        // it is.
        if (minAmount != null && countDouble != null && countDouble < minAmount) {
            view!!.findViewById<TextView>(R.id.total_chips_tv).text = context?.getString(R.string.zero)
            view!!.findViewById<LinearLayout>(R.id.blot_addit_info_container).visibility = View.GONE
        }
    }

    /**
     * When endCount is null, typing never advances on its own. When the typed length reaches
     * endCount, this acts like pressing Next.
     */
    override fun propertChangedToLength(length: Int) {
        endCount?.let {
            if (length == it) {
                onNextActionClick()
            }
        }
    }

    override fun propertChanged(propertyId: String, value: String, listener: ProductPropertiesAdapter.PropertChangedListener?) {
        when {

            // The typed value becomes the retailer id. Both property lists are emptied before the
            // details for that retailer are requested again.
            productData?.isStepByPass() == true -> {
                retailerId = value

                mandatoryPropertiesAdapter?.setData(arrayListOf())
                optionalPropertiesAdapter?.setData(arrayListOf())

                mandatoryPropertiesAdapter?.notifyDataSetChanged()
                optionalPropertiesAdapter?.notifyDataSetChanged()

                productData!!.isentryIdAfterTopUp = false
                presenter.getPaymentDetails(productData!!.serviceId!!, 1, retailerId, productData, true)
            }
            productData?.isTableProperty() == true -> {
                // "=" characters are removed from every stored property value.
                this.propertHashMap[propertyId] = value.replace("=", "")

                presenter.getRequiredPropert(productData!!.serviceId!!, this.propertHashMap, 1, productData!!.retailerId!!, productData)
            }
            productData?.isCreditOnline() == true -> {
                this.propertHashMap[propertyId] = value.replace("=", "")
                // Spaces and dashes are ignored in the length check, so "12-34 56" counts as 6.
                if (value.replace(" ", "").replace("-", "").length == endCount) {
                    // Exceptions from the catalog request or from hiding the keyboard are
                    // reported, not thrown.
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

        // Redraws the mandatory list after each change so the receiver identification rows reflect
        // the new values.
        if (productData?.isPartnerPayout() == true && productData?.payoutReceiverIdentification == true) {
            mandatoryPropertiesAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Default logo size is 70 by 70 dp and default margins are 0. The margins are stored as
     * strings, and non-numeric text makes parseInt throw NumberFormatException. The background is
     * drawn at half opacity when imageBackgroundAlpha is set.
     */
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

    @ProvidePresenter
    public fun providePresenter() =
            PaymentEditPresenter(multiAccountProvider, isReusePayment)

}
