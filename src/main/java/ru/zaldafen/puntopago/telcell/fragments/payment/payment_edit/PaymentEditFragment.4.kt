package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.ProductPropertiesAdapter
import ru.zaldafen.puntopago.telcell.dialogs.ConfirmSmsDialog
import ru.zaldafen.puntopago.telcell.dialogs.ConfirmSmsHandle
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.Utils
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PaymentEditFragment : BaseFragment(), PaymentEditView, PaymentMethodTypeView, NextActionHandled,
        OnBackPressedListener, HomeButtonListener, ProductPropertiesAdapter.PropertChangedListener, ConfirmSmsHandle {

    private var mandatoryPropertiesAdapter: ProductPropertiesAdapter ? = null
    private var optionalPropertiesAdapter:  ProductPropertiesAdapter ? = null
    private var productData:                ProductData              ? = null
    private var detailDataMap:              DetailDataMap            ? = null
    private var maskTextsMap:               HashMap<Int, String>     ? = null
    private var checkMap:                   DetailDataMap            ? = null
    private var fixedDetailDataMap:         DetailDataMap            ? = null
    private var selectorList:               ArrayList<ButtonSelector>? = null
    private var optionalPropertiesArrayList: ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> ? = null


    private var isRemindButtonVisible = false

    /**
     * Checks whether the product offers a custom api for reminding the customer's payment details.
     * If so, it shows the remind button, whose click asks the presenter to send the reminder.
     */
    private fun checkRemindButtonStatus() {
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

                // getDetailDataMap runs at click time, so the reminder uses whatever the user has
                // entered by then.
                requireView().findViewById<TextView>(R.id.remind_contract).setOnClickListener {
                    // call remind api
                    presenter.remindNumber(getDetailDataMap())
                }
            } else {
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
        this.detailDataMap = detailDataMap
        mandatoryPropertiesAdapter?.refreshAdapter(detailDataMap)

        // About 200 ms after the adapter refresh, the flow moves on to the next action on the main
        // thread without user input.
        Single.just("")
                .subscribeOn(Schedulers.io())
                .delay(200,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onNextActionClick() }


    }

    override fun showConfirmSmsDialog(title: String) {
        val dialog = ConfirmSmsDialog.newInstance(title)
        // Request code 1 sets this fragment as the dialog's target.
        dialog.setTargetFragment(this,1)
        dialog.show(requireFragmentManager(),"dialog")
    }

    private fun loadOperatorDetails() {
        // Skipped properties go only into the optional list below, and the mandatory filter
        // excludes them, so each property lands in at most one list.
        val properties = productData!!.productPaymentDetail.product.propertySchema.properties

        optionalPropertiesArrayList = ArrayList()

        for (property: ProductData.ProductPaymentDetail.Product.PropertySchema.Property in properties) {
            if (getPropertiesToSkipKeys().contains(property.id)) {
                optionalPropertiesArrayList?.add(property)
            }
        }


        if (checkMap != null) {

            // With no scheduler this chain runs synchronously, so the mandatory adapter is set
            // before the mask texts are split below.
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

                            with(checkMap!![m]!!) {

                                if (this.groupIndex == property.serverConvert.group
                                        && this.index == property.serverConvert.index) {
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
            splitMasksTextMap()
        }

        if (fixedDetailDataMap != null) {

            // For a bank account opened from a favorite payment, the data comes from
            // deleteSelectorData() instead of the fixed map as it stands.
            detailDataMap =  if(productData!!.isAnyBankAccount() && getFavoritePayment() != null){
                 deleteSelectorData()
            } else {
                 this.fixedDetailDataMap
            }

            // The optional list is shown when any fixed entry lacks main property data, because
            // splitDetailDataMap sends such entries there.
            if (fixedDetailDataMap?.isNotEmpty() == true && fixedDetailDataMap?.values?.any { data -> data.mainPropertyData == null } == true) {
                showOptionalPropertiesList(true)
            }

            splitDetailDataMap()
            showAmountContainer(true)
        } else if (detailDataMap != null) {
            splitDetailDataMap()
        }

        mandatoryPropertiesAdapter?.setListener(this)

        requireView().findViewById<RecyclerView>(R.id.mandatory_properties_rv).adapter = mandatoryPropertiesAdapter

        Utils.requestKeyboard(requireView().findViewById<RecyclerView>(R.id.mandatory_properties_rv))
    }

    /**
     * Collects the propertyToSkipKey of every extended parameter keyed "SkipPropertyConfig"; with
     * none, nothing is skipped.
     */
    private fun getPropertiesToSkipKeys(): ArrayList<String> {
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
            for (integer in detailDataMap!!.keys) {
                if (detailDataMap!![integer] != null) {
                    // Entries without main property data go to the optional adapter, except for
                    // ArpiNet and Varks products. Such an entry needs the optional adapter to
                    // exist, or the !! throws.
                    if (detailDataMap!![integer]!!.mainPropertyData == null && !productData!!.isArpiNet() && !productData!!.isVarksExtension()) {
                        optionalPropertiesAdapter?.detailDataMap!!.put(integer, detailDataMap!![integer]!!)
                    } else {
                        mandatoryPropertiesAdapter!!.detailDataMap!!.put(integer, detailDataMap!![integer]!!)
                    }
                }
            }
        }
    }

    override fun setDetailDataMap(detailDataMap: DetailDataMap?) {
        this.detailDataMap = detailDataMap
        mandatoryPropertiesAdapter?.setDetailDataMap(detailDataMap)
    }

    /**
     * Mask texts use one index space: mandatory rows first, then optional rows offset by the
     * mandatory count. With 3 mandatory and 2 optional rows, keys 3 and 4 become optional keys 0
     * and 1.
     */
    private fun splitMasksTextMap() {
        var i = 0
        val mandatoryItemCount: Int? = mandatoryPropertiesAdapter?.itemCount
        val mandatoryListSize = mandatoryItemCount ?: 0
        var optionalListSize = 0
        while (i < mandatoryListSize) {
            if (mandatoryPropertiesAdapter?.maskTextsMap != null) {
                mandatoryPropertiesAdapter?.maskTextsMap?.put(i, maskTextsMap!![i])
            }
            i++
        }

        if (optionalPropertiesAdapter != null) {
            // The !! on the mandatory count means the optional branch needs a mandatory adapter
            // too.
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
        // Builds the same combined index layout as splitMasksTextMap. With 3 mandatory rows,
        // optional key 0 is stored at 3.
        val mandatoryListSize: Int? = mandatoryPropertiesAdapter?.itemCount
        val optionalListSize: Int? = optionalPropertiesAdapter?.itemCount
        var dataMap = DetailDataMap()

        for (i in 0 until (mandatoryListSize ?: 0)) {
            // Only non-null mandatory entries are copied, so the result can have gaps in the
            // mandatory range.
            if (mandatoryPropertiesAdapter!!.detailDataMap!!.get(i) != null) {
                dataMap.put(i, mandatoryPropertiesAdapter!!.detailDataMap!!.get(i)!!)
            }
        }

        if (optionalPropertiesAdapter != null) {

            for (i in (mandatoryListSize ?: 0) until  mandatoryListSize!! + (optionalListSize
                    ?: 0)) {
                dataMap.put(i, optionalPropertiesAdapter!!.detailDataMap!![i - mandatoryListSize])
            }
        }

        // Selector data is added before the missed selector data for bank accounts, so the second
        // step sees the first step's result.
        if (selectorList != null && !productData!!.isYerevanMunicipality()) {
            dataMap = addSelectorsToDetailData(dataMap)

        }

        if(productData!!.isAnyBankAccount() && getFavoritePayment() != null){
            dataMap = addMissedSelectorData(dataMap)
        }


        // For Bazar Blot, the fixed map is returned as is, and all data gathered above is ignored.
        if (productData?.isBazarBlot() == true && fixedDetailDataMap != null) {
            return fixedDetailDataMap!!
        }

        return dataMap
    }
}
