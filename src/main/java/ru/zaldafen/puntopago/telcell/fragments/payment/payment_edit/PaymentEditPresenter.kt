/*
 * Runs a payment-entry screen. It loads quick sums and express payments when the view first
 * attaches, and recomputes commission and conversion as the amount is typed. When the user presses
 * next, it routes the entered values to the flow that matches the product's flags. onNextClick
 * checks the input with areErrors, splits it with splitDetailDataMap and then tries
 * product-specific branches in a fixed order; each branch either calls NetworkServices or switches
 * the view to another fragment. State is shared through fields: setData and express-payment clicks
 * fill detailDataMap and serviceId, onSumChanged feeds sum and paymentSubject, and onNextClick
 * stores mainPaymentDetail for getMetaData.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.disposables.Disposable

import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.adapters.ProductPropertiesAdapter
import ru.zaldafen.puntopago.telcell.commands.VarksInfoCommand
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.fix_sum_scenario.FixSumFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.ineco.InecoSelectorFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.municipality.MunicipalityPaymentSelectorFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.PaymentChoiceFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.OnlineCreditWebFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_info.PaymentInfoFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.fragments.shant_tv_scenario.choose_country.ShantTVChooseCountryFragment
import ru.zaldafen.puntopago.telcell.manager.ConfigurationManager
import ru.zaldafen.puntopago.telcell.models.ArmParkingResponse
import ru.zaldafen.puntopago.telcell.models.Content
import ru.zaldafen.puntopago.telcell.models.CustomAPIRequest
import ru.zaldafen.puntopago.telcell.models.CustomScenarioResponse
import ru.zaldafen.puntopago.telcell.models.DataResponseWithErrors
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.ExpressPayment
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.PropertyValue
import ru.zaldafen.puntopago.telcell.models.RoadPoliceResponse
import ru.zaldafen.puntopago.telcell.models.VehicleViolationsResponse
import ru.zaldafen.puntopago.telcell.models.YerevanMunicipalityCustomJson
import ru.zaldafen.puntopago.telcell.models.armenian_mobile.ArmenianMobileRequest
import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse
import ru.zaldafen.puntopago.telcell.models.bon.Multiplier
import ru.zaldafen.puntopago.telcell.models.configuration.MobileQuickSumConfig
import ru.zaldafen.puntopago.telcell.models.confirm_Info.ConfirmInfo
import ru.zaldafen.puntopago.telcell.models.mogo.MogoUserCreditsRequest
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.shant_tv.ShantTVCountriesResult
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.ErrorViewsHolder
import ru.zaldafen.puntopago.telcell.utils.ProductDataUtil
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.ValidationUtils
import ru.zaldafen.puntopago.telcell.utils.getArmParkingProductType

import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

/**
 * A currentPropertyIndex of -1 means there is no current position, which turns off every
 * per-property selector check. Any other value indexes the product's property list, and only
 * properties after it are scanned for selectors. selectorList, when present, supplies the
 * description for bank-account transfers through its first element.
 */
@InjectViewState
class PaymentEditPresenter(
    private val productData: ProductData,
    val logoImageData: LogoImageData?,
    private val selectorList: ArrayList<ButtonSelector>?,
    private val currentPropertyIndex: Int
) : BaseMvpPresenter<PaymentEditView>() {

    var type: String? = null
    val REPAYMENT = "repayment"
    val CURRENT_INVOICE = "current_invoice"
    /**
     * Set only by setData. getObsForCreatePayment reads it with !! when it builds a plain e-money
     * commission request.
     */
    private var serviceId: Long? = null
    /**
     * Holds the entered values keyed by position. setData replaces it, and
     * createDetailDataMapFromExpressPayment writes into it. It feeds commission requests,
     * onNextClick for Bazar Blot products and the multipliers read in onFirstViewAttach.
     */
    private var detailDataMap: DetailDataMap? = null
    /**
     * Key of the custom API parameter that remindNumberWithSms and confirmSms look for. Its value
     * names the property that holds the phone number.
     */
    private val PHONE = "Phone"
    /**
     * payoutId, loan and passport are filled by payoutRequest and read back only by
     * createPayoutConfirm.
     */
    private var payoutId: Int? = null
    private var loan: String = ""
    private var passport: String? = null
    /**
     * Last amount received from onSumChanged, with null stored as an empty string. The onNextClick
     * payment flows pass it on as the sum.
     */
    private var sum: String = ""
    /**
     * Lets the first failed commission result pass without a requisite error for currency-exchange
     * products. It becomes false after any failed result.
     */
    private var isFirst = true
    /**
     * Receives every amount change. Because it is a PublishSubject, values pushed before
     * initPaymentCreateSubject subscribes are lost.
     */
    private val paymentSubject = PublishSubject.create<String?>()
    /**
     * Set only by onNextClick. getMetaData pairs it with the first property's id.
     */
    private var mainPaymentDetail: String? = null
    private var strings = Strings.getInstance()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        quickSumRequest()
        if (productData?.isBazarBlot == true) {
            // The multipliers come from the JSON in the entry at key 3. They are null when the map
            // or that entry is missing, and then no Bazar Blot rate is shown.
            val bazarBlotMultipliersList: ArrayList<Multiplier>? = toBazarBlotMultipliersList(detailDataMap?.get(3)?.value)
            quickSumRequest()
            initPaymentCreateSubject(bazarBlotMultipliersList)
        } else {
            quickSumRequest()
            initPaymentCreateSubject(null)
        }
        // The lookup runs only for products whose extended parameters enable it.
        setOvirData()
        setupExpressPayments()
    }

    /**
     * Starts the identity-data lookup only when the product has an extended parameter ovirenabled
     * set to true and Prefs.getStatus() is 1. The chain runs UserDataCallable on the io scheduler
     * and waits two seconds before OvirIdentCheck and IdentFieldsMapper. It then returns to the
     * main thread, where the progress indicator shown before the request is hidden in both
     * outcomes.
     */
    private fun setOvirData() {
        // Key and value are lowercased first, so a parameter written as OvirEnabled with value
        // TRUE also matches. A null parameter list gives false.
        val ovirEnabled = productData.productPaymentDetail?.product?.extendedParameters?.any {
            it?.key?.lowercase(Locale.getDefault()) == "ovirenabled" && it?.value?.lowercase(Locale.getDefault()) == "true"
        } ?: false

        if (ovirEnabled && Prefs.getStatus() == 1) {
            viewState.showProgress()

            Observable.fromCallable(UserDataCallable)
                .subscribeOn(Schedulers.io())
                .delay(2, TimeUnit.SECONDS)
                .flatMap(OvirIdentCheck)
                .map(IdentFieldsMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.hideProgress()
                    // An empty result only hides the progress and leaves the fields untouched.
                    if (it.isNotEmpty()) {
                        viewState.showOvirData(it)
                    }
                }, { error ->
                    error.printStackTrace()
                    viewState.hideProgress()
                })
        }
    }

    /**
     * Shows the express-payment section and its value visibility before the request starts, so the
     * progress indicator has a place to appear. On failure it shows an empty list so the section
     * does not stay in its loading state.
     */
    private fun setupExpressPayments() {
        if (!isExpressPaymentAvailable()) return
        viewState.setExpressPaymentVisibility(true)
        setUpExpressPaymentValueVisibility()
        val expressPaymentSingle = createObservableForExpressPayment()
        viewState.showExpressPaymentProgress(true)
        expressPaymentSingle
            .map { addResValues(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showExpressPaymentProgress(false)
                viewState.showExpressPaymentList(it)
            }, { error ->
                error.printStackTrace()
                viewState.showExpressPaymentProgress(false)
                viewState.showExpressPaymentList(emptyList())
            })
    }


    /**
     * For each property value it finds the schema property with the same id and stores that
     * property's prompt text in propertyRes. The list is changed in place and returned as the same
     * object, so the map step adds no copy.
     */
    private fun addResValues(paymentList: List<ExpressPayment>): List<ExpressPayment> {
        paymentList.forEach { expressPayment ->
            expressPayment.propertyValueList.forEach { propertyValue ->
                val property = productData
                    .productPaymentDetail
                    .product
                    .propertySchema
                    .properties
                    .find { it.id == propertyValue.propertyId }
                val txt = productData
                    .productPaymentDetail
                    .product
                    .getPromptText(property)
                propertyValue.propertyRes = txt
            }
        }
        return paymentList
    }

    private fun setUpExpressPaymentValueVisibility() {
        viewState.setExpressPaymentValueVisibility(Prefs.isExpressPaymentValueVisible())
    }

    private fun createObservableForExpressPayment(): Single<List<ExpressPayment>> {
        // serviceId is read with !!, so a product without a service id throws here before the
        // request is built.
        return NetworkServices.getExpressPaymentList(productData.serviceId!!.toString())
    }

    private fun isExpressPaymentAvailable(): Boolean {
        // Both the global switch and the user's setting must be on. The product must also carry
        // ExpressPaymentsEnabled with the exact value "true"; this match is case-sensitive, unlike
        // the check in setOvirData.
        if (!Prefs.isExpressPaymentEnabled() || !Prefs.isExpressPaymentSettingEnabled()) return false
        val extendedParameters = productData.productPaymentDetail.product.extendedParameters
        return extendedParameters?.any { parameter ->
            parameter.key == "ExpressPaymentsEnabled" && parameter.value == "true"
        } ?: false
    }

    /**
     * A null amount is stored as an empty string but pushed to the subject as null. The switchMap
     * in initPaymentCreateSubject then treats it like a too-short amount.
     */
    fun onSumChanged(sum: String?) {
        this.sum = sum ?: ""
        paymentSubject.onNext(sum)
    }

    /**
     * Fetches the quick-sum configuration only for products that carry an ExpressSumConfig
     * parameter, and matches its groups by name against that parameter's value. For example, with
     * groups A=[100,500] and B=[1000] and a value of B, the view receives [1000]. When the
     * configuration is disabled or no group matches, the view receives null.
     */
    private fun quickSumRequest() {
        val valueExpressSum =
            productData
                .productPaymentDetail
                ?.product
                ?.extendedParameters
                ?.find { it.key == "ExpressSumConfig" }
                ?.value

        if (valueExpressSum != null) {
            val disposable: Disposable = ConfigurationManager.getExpressSum()
                .subscribe(
                    { mobileQuickSumConfig: MobileQuickSumConfig ->
                        var quickSumValues: ArrayList<Int>? = null
                        if (mobileQuickSumConfig.enabled == true) {
                            // Every matching group overrides the values of the previous one
                            mobileQuickSumConfig.groups?.forEach { quickSumGroup ->
                                if (quickSumGroup.name == valueExpressSum) {
                                    quickSumGroup.values?.let { values ->
                                        val arrayList = ArrayList<Int>()
                                        arrayList.addAll(values)
                                        quickSumValues = arrayList
                                    }
                                }
                            }
                        }

                        viewState.setQuickSumList(quickSumValues)
                    },
                    QuickSumErrorConsumer
                )
            // Registering the disposable ties the subscription to the presenter's lifetime through
            // addToDisposable.
            addToDisposable(disposable)
        }
    }

    /**
     * Creates the e-money transfer with a 120 second timeout and moves to the next screen only
     * when the response carries successful transaction data with a transCode. On success the
     * request's code fields are copied onto the transaction so the next screen can show what was
     * entered. A timeout or network error ends in a toast rather than a dialog.
     */
    private fun startPaymentInit(emoneyRequestData: EmoneyRequestData) {
        viewState.showProgress()
        val timeoutSeconds = 120
        NetworkServices.createEmoneyTransfer(emoneyRequestData)
            .subscribeOn(Schedulers.io())
            .timeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ emoneyResponseData ->
                viewState.hideProgress()
                // Any missing piece fails the response: a null response, no transaction data,
                // isSuccess false or a null transCode.
                if (emoneyResponseData == null || emoneyResponseData.getTransactionData() == null || (emoneyResponseData.getTransactionData().isSuccess.not() || emoneyResponseData.getTransactionData().transCode == null)) {
                    // A transaction result of 9 takes its message from externalError; every other
                    // failure uses the response's errorMessage.
                    val error = if (emoneyResponseData?.getTransactionData()?.getResult() == 9) {
                        emoneyResponseData?.getTransactionData()?.externalError
                    } else {
                        emoneyResponseData!!.errorMessage
                    }
                    viewState.showErrorDialog(error)
                    return@subscribe
                }
                // Inside apply, mainPaymentDetail refers to the transaction's property, not the
                // presenter's field, so the transaction receives code1.
                emoneyResponseData.transactionData.apply {
                    codeOne = emoneyRequestData.code1
                    codeTwo = emoneyRequestData.code2
                    codeThree = emoneyRequestData.code3
                    codeOneOne = emoneyRequestData.code11
                    codeTwoOne = emoneyRequestData.code21
                    codeThreeOne = emoneyRequestData.code31
                    codeOneTwo = emoneyRequestData.code12
                    codeTwoTwo = emoneyRequestData.code22
                    codeThreeTwo = emoneyRequestData.code32
                    mainPaymentDetail = emoneyRequestData.code1
                }
                if (productData?.isSevanCoupon == true) {
                    emoneyResponseData.transactionData.isCoupon = true
                }
                // For ArpiNet this runs after the apply block, so the stored requisite replaces
                // the code1 value set there.
                if (productData?.isArpiNet == true) {
                    emoneyResponseData.transactionData.mainPaymentDetail =
                        Prefs.getArpinetRequisite()
                }
                // getMetaData reads the presenter's own mainPaymentDetail, which onNextClick
                // stored.
                viewState.nextFragment(emoneyResponseData.transactionData, getMetaData())
            }, { error ->
                error.printStackTrace()
                viewState.hideProgress()
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })
    }

    /**
     * Like startPaymentInit, but a transaction that is not successful still goes on to the next
     * screen. Missing transaction data is the only reason it stops. For unsuccessful transactions
     * it fills the totals itself from the requested sum and the returned commission.
     * initArmParkingPayment uses it for fines.
     */
    private fun startPaymentInitWithoutError(emoneyRequestData: EmoneyRequestData) {
        viewState.showProgress()
        val timeoutSeconds = 120
        NetworkServices.createEmoneyTransfer(emoneyRequestData)
            .subscribeOn(Schedulers.io())
            .timeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ emoneyResponseData ->
                viewState.hideProgress()
                if (emoneyResponseData == null || emoneyResponseData.getTransactionData() == null) {
                    viewState.showErrorDialog(emoneyResponseData!!.errorMessage)
                    return@subscribe
                }
                with(emoneyResponseData.getTransactionData()) {
                    codeOne = emoneyRequestData.code1
                    codeTwo = emoneyRequestData.code2
                    if (!isSuccess) {
                        // For example, a sum of "1000" and a commission of "50" give a totalSum of
                        // "1050.0", and noComSum stays "1000".
                        totalSum = (emoneyRequestData.sum.toDouble() + commission.toDouble()).toString()
                        noComSum = emoneyRequestData.sum
                    }
                }
                viewState.nextFragment(emoneyResponseData.getTransactionData(),null)
            }, { error ->
                error.printStackTrace()
                viewState.hideProgress()
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })
    }

    private fun initCardToCardPayment(sum: String, detailDataMap: DetailDataMap, comment: String?) {
        viewState.showProgress()
        // fold keeps only the last value, so the card is the value of the last entry whose group
        // index or index is 0, in the map's iteration order. It is an empty string when no entry
        // qualifies.
        val card: String = detailDataMap.values.filter { it.groupIndex == 0L || it.index == 0L }
            .fold("", { _, detailData ->
                detailData.value
            })
        val timeoutSeconds = 120
        NetworkServices.createCardToCardTransfer(sum, card, comment)
            .subscribeOn(Schedulers.io())
            .timeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ emoneyResponseData ->
                viewState.hideProgress()
                // Only a successful transaction is marked as card-to-card and passed on; every
                // other response shows its errorMessage.
                if (emoneyResponseData != null && emoneyResponseData.getTransactionData() != null && emoneyResponseData.getTransactionData().isSuccess) {
                    emoneyResponseData.getTransactionData().isCardToCard = true
                    viewState.nextFragment(emoneyResponseData.getTransactionData(),null)
                    return@subscribe
                }
                viewState.showErrorDialog(
                    emoneyResponseData!!.errorMessage
                )
            }, { error ->
                error.printStackTrace()
                viewState.hideProgress()
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
            })
    }

    private fun initTelcellWalletPayment(sum: String, detailDataMap: DetailDataMap,comment: String?) {
        viewState.showProgress()
        // The wallet phone is picked the same way as the card in initCardToCardPayment: the last
        // entry with group index or index 0, or an empty string.
        val accountPhone: String = detailDataMap.values.filter { it.groupIndex == 0L || it.index == 0L }
            .fold("", { _, detailData ->
                detailData.value
            })
        val timeoutSeconds = 120
            NetworkServices.createTelcellTransfer(sum, accountPhone,comment)
            .subscribeOn(Schedulers.io())
            .timeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ emoneyResponseData ->
                viewState.hideProgress()
                if (emoneyResponseData != null && emoneyResponseData.getTransactionData() != null && emoneyResponseData.getTransactionData().isSuccess) {
                    emoneyResponseData.getTransactionData().isTelcellWallet = true
                    viewState.nextFragment(emoneyResponseData.getTransactionData(),null)
                    return@subscribe
                }
                viewState.showErrorDialog(emoneyResponseData!!.errorMessage)
            }, { error ->
                error.printStackTrace()
                viewState.hideProgress()
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
            })
    }

    /**
     * Searches violations with the parameters from getMapForRoadPolice. A non-zero result or
     * missing data only hides the progress. Results that cannot be parsed are treated as an empty
     * list and show the no-account dialog. A single match goes straight to the precheck screen
     * with its fields, and several matches open a selector.
     */
    private fun initRoadPolicePayment(mapForRoadPolice: Map<String, String>) {
        viewState.showProgress()
        NetworkServices.customRoadPolice(mapForRoadPolice)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ roadPoliceResponse ->
                viewState.hideProgress()
                if (roadPoliceResponse.data == null || roadPoliceResponse.data.result != 0) {
                    return@subscribe
                }
                val resultMap =
                    try {
                        val vehicleViolationsResponse = Gson().fromJson<VehicleViolationsResponse>(
                            roadPoliceResponse.data.results,
                            VehicleViolationsResponse::class.java
                        )
                        vehicleViolationsResponse.vehicleviolations.resultMap
                    } catch (e: Exception) {
                        ArrayList<Map<String, String>>()
                    }
                if (resultMap.isEmpty()) {
                    viewState.showErrorDialog(Strings.getInstance().thereWereNoAccountAssociatedWithThisNumberFound())
                } else if (resultMap.size == 1) {
                    val keyValues = ArrayList<KeyValue>()
                    // Each field of the single match becomes a KeyValue with 0 as its third
                    // argument, in the map's iteration order.
                    for ((key, value) in resultMap[0].entries) {
                        keyValues.add(KeyValue(key, value, 0))
                    }
                    viewState.showPrecheckFragment(keyValues)
                } else {
                    viewState.showRoadPoliceSelector(resultMap)
                }
            }, { error ->
                error.printStackTrace()
                viewState.hideProgress()
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
            })
    }

    /**
     * Success is handled by ArmenianMobileCallback, which receives this presenter. Only the error
     * path hides the progress here.
     */
    private fun initArmenianMobilePayment(armenianMobileRequest: ArmenianMobileRequest) {
        viewState.showProgress()
        NetworkServices.customArmenianMobile(armenianMobileRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ArmenianMobileCallback(this), { error ->
                error.printStackTrace()
                viewState.hideProgress()
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
            })
    }

    /**
     * Builds the invoice query from the first custom API's method, its api name and the key of its
     * first parameter, using empty strings when any of them is missing. The searched value is the
     * entry at key 0. On success the progress is left showing, because handleVarksResponse hides
     * it.
     */
    private fun initVarksExtension(detailDataMap: DetailDataMap) {
        viewState.showProgress()
        val custom_api = productData.productPaymentDetail?.product?.customApi?.firstOrNull()?.method ?: ""
        val custom_api_name = productData.productPaymentDetail?.product?.customApi?.firstOrNull()?.api ?: ""
        val custom_api_parameter = productData.productPaymentDetail?.product?.customApi?.firstOrNull()?.parameters?.firstOrNull()?.key ?: ""
        NetworkServices.getVarksInvoices(
            productData.serviceId ?: 0,
            custom_api_name,
            custom_api,
            custom_api_parameter,
            detailDataMap[0]?.value ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: ArpiNetPropsResponse ->
                if (response.data.result == 0 && (response.data.results as String).isNotEmpty()) {
                    handleVarksResponse(response, detailDataMap)
                } else {
                    viewState.hideProgress()
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                }
            }, { error ->
                error.printStackTrace()
                viewState.hideProgress()
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })

    }

    /**
     * Parses the results text as a VarksResponse. An Ok result with loan data opens
     * PaymentInfoFragment, with the loan fields as key-values and a VarksInfoCommand holding the
     * invoices. CreditNotFound shows a not-found toast, and any other result type shows a retry
     * toast. The progress is hidden after every branch.
     */
    private fun handleVarksResponse(arpiNetPropsResponse: ArpiNetPropsResponse, detailDataMap: DetailDataMap) {
        val gson = Gson()
        val responsetype = object : TypeToken<ArpiNetPropsResponse.VarksResponse>() {

        }.type
        val response: ArpiNetPropsResponse.VarksResponse =
            gson.fromJson(
                arpiNetPropsResponse.data.results as String,
                responsetype)
        if (response.response.resultType == "Ok" && response.response.loanData != null) {
            // The invoice field holds either a single invoice or a list of them
            val listOfInvoicesStr = response.response.invoices?.invoice
            var listOfInvoice: MutableList<Map<String, String>?> = mutableListOf()
            // A list is converted back to JSON and parsed again, so each element becomes a typed
            // string map.
            if(listOfInvoicesStr is List<*>){
                val listtype = object : TypeToken<List<Map<String, String>>>() {

                }.type
                listOfInvoice = gson.fromJson(gson.toJson(listOfInvoicesStr), listtype)
            } else {
                // A single invoice object is parsed as one map. Any exception during parsing
                // leaves the list empty.
                try {
                    val maptype = object : TypeToken<Map<String, String>>() {

                    }.type
                    val invoice: Map<String, String> = gson.fromJson(
                        gson.toJson(listOfInvoicesStr),
                        maptype
                    )
                    listOfInvoice = listOf<Map<String, String>?>(invoice).toMutableList()
                } catch (e: Exception){
                    listOfInvoice = mutableListOf()
                }
            }
            val keyValues = ArrayList<KeyValue>()
            // A loan field is kept only when getResourceText for key+"Title" is non-null and does
            // not itself contain "Title". For example, a field named Amount appears only if the
            // text for AmountTitle is free of that word.
            for ((key, value) in response.response.loanData!!.entries) {
                val resValue = productData.productPaymentDetail?.product?.getResourceText(key+"Title")
                if(resValue != null && !resValue.contains("Title")) keyValues.add(KeyValue(key+"Title", value, null))
            }
            // Null invoice entries are dropped before the command is built.
            val varksCommand = VarksInfoCommand(listOfInvoice.filterNotNull(), productData, logoImageData, detailDataMap)
            viewState.switchFragment(PaymentInfoFragment.newInstance(keyValues, productData, logoImageData, varksCommand), true, false)
        } else if (response.response.resultType == "CreditNotFound") {
            viewState.showToast(Strings.getInstance().dataWasNotFound())
        } else {
            viewState.showToast(Strings.getInstance().errorRepeatLater())
        }
        viewState.hideProgress()
    }

    /**
     * Loads data for the given service and reads its results according to armParkingType. For
     * Fine, the entry named Cost becomes the sum of a new e-money request carrying the entered
     * values, and the payment starts through startPaymentInitWithoutError. For Parking, the
     * parking list opens the selector, and an empty list shows an error. Any other type only hides
     * the progress.
     */
    private fun initArmParkingPayment(serviceId: Long, armParkingType: String, detailDataMap: DetailDataMap) {
        viewState.showProgress()
        NetworkServices.customArmParking(serviceId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ roadPoliceResponse: RoadPoliceResponse ->
                viewState.hideProgress()
                if (roadPoliceResponse.data == null || roadPoliceResponse.data.result != 0) {
                    return@subscribe
                }
                if (armParkingType == "Fine") {
                    val armParkingProducts: ArmParkingResponse.ArmParkingProducts = Gson().fromJson(
                        roadPoliceResponse.data.results,
                        ArmParkingResponse::class.java
                    ).armParkingProducts

                    // The loop checks every entry, so each entry whose key is Cost starts its own
                    // payment.
                    for ((key, value) in armParkingProducts.resultFineMap.entries) {
                        if (key == "Cost") {
                            val emoneyRequestData = EmoneyRequestData(serviceId, value)
                            emoneyRequestData.dataMap = detailDataMap
                            startPaymentInitWithoutError(emoneyRequestData)
                        }
                    }
                } else if (armParkingType == "Parking") {
                    val armParkingProducts: ArmParkingResponse.ArmParkingProducts = Gson().fromJson(roadPoliceResponse.data.results, ArmParkingResponse::class.java).armParkingProducts
                    val resultMap = armParkingProducts.resulParkingtMap
                    if (resultMap.isEmpty()) {
                        viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
                    } else {
                        viewState.showRoadPoliceSelector(resultMap)
                    }
                }
            }, { error ->
                error.printStackTrace()
                viewState.hideProgress()
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
            })
    }

    /**
     * Collects the account number, bank code and description from the entered values and sends a
     * transfer to any bank. On success it copies these three into codeOne, codeTwo and codeThree
     * for the next screen.
     */
    private fun initAnyBankAccountPayment(sum: String, detailDataMap: DetailDataMap, optionalDetailDataMap: DetailDataMap?) {
        viewState.showProgress()
        var accountNumber = ""
        var bankCode = ""
        var description = ""
        // The account number comes from the last entry whose index or group index is 1. The bank
        // code needs both group index and index to equal 2.
        detailDataMap.values.forEach {
            if (it.index == 1L || it.groupIndex == 1L) accountNumber = it.value
            if (it.groupIndex == 2L && it.index == 2L) bankCode = it.value
        }
        // The first selector value takes priority over the entry at key 0.
        description = selectorList?.get(0)?.value ?: detailDataMap[0]?.value!!
        val optional = optionalDetailDataMap?.get(0)?.value
        // A non-blank first optional value is appended after a semicolon; for example, "Rent" and
        // "March" give "Rent;March".
        description += if (!(optional == null || optional.isBlank())) ";" + optionalDetailDataMap!![0]!!.value!! else ""

        NetworkServices.createToAnyBankTransfer(sum, accountNumber, bankCode, description)
            .subscribeOn(Schedulers.io())
            .timeout(120, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ emoneyResponseData ->
                viewState.hideProgress()
                if (emoneyResponseData == null || emoneyResponseData.getTransactionData() == null || emoneyResponseData.getTransactionData().isSuccess.not()) {
                    viewState.showErrorDialog(emoneyResponseData!!.errorMessage)
                    return@subscribe
                }
                emoneyResponseData.getTransactionData().isAnyBankAccount = true
                emoneyResponseData.getTransactionData().codeOne = accountNumber
                emoneyResponseData.getTransactionData().codeTwo = bankCode
                emoneyResponseData.getTransactionData().codeThree = description
                viewState.nextFragment(emoneyResponseData.getTransactionData(),null)
            }, { error ->
                error.printStackTrace()
                viewState.hideProgress()
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
            })
    }

    /**
     * Reads the user id from the entry at group 0 and index 0 and the device count from group 2
     * and index 2. Each stays -1 when no such entry exists. A null request or map shows the retry
     * dialog before any progress appears.
     */
    private fun initShantTVPayment(shantTVCountriesRequest: CustomAPIRequest?, currentDetailDataMap: DetailDataMap?) {
        if (currentDetailDataMap == null || shantTVCountriesRequest == null) {
            viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
            return
        }
        var userId = -1
        var deviceCount = -1

        currentDetailDataMap.values.forEach { data ->
            if (data.groupIndex == 0L && data.index == 0L) {
                userId = data.value.toInt()
            } else if (data.groupIndex == 2L && data.index == 2L) {
                deviceCount = data.value.toInt()
            }
        }

        viewState.showProgress()

        NetworkServices.customShantTV(shantTVCountriesRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.hideProgress()
                handleShantTVResponse(userId, deviceCount, it)
            }, {
                viewState.hideProgress()
                it.printStackTrace()
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
            })
    }

    /**
     * Server errors take priority: the text of the first error is shown. Without errors, only a
     * zero result goes on to parse the results.
     */
    private fun handleShantTVResponse(userId: Int, deviceCount: Int, shantDataResponse: DataResponseWithErrors<CustomScenarioResponse>) {
        val dataResponse = shantDataResponse.dataResponse
        val errors = shantDataResponse.errorList

        if (errors == null || errors.isEmpty()) {
            if (dataResponse.result == 0) {
                handleShantTVResults(userId, deviceCount, dataResponse.results.toString())
            } else {
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
            }
        } else {
            viewState.showErrorDialog(errors[0].text)
        }
    }

    /**
     * Parses the results only after ValidationUtils accepts them as JSON. A result type equal to
     * the English ok text, ignoring case, opens the country choice with the countries list, which
     * is read with !!. Any other result type is itself shown as the error message.
     */
    private fun handleShantTVResults(userId: Int, deviceCount: Int, results: String?) {
        var shantTVCountriesResult: ShantTVCountriesResult? = null

        if (ValidationUtils.isValidJson(results)) {
            shantTVCountriesResult = Gson().fromJson<ShantTVCountriesResult>(results, object : TypeToken<ShantTVCountriesResult>() {}.type)
        }

        if (shantTVCountriesResult == null) {
            viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
        } else if (shantTVCountriesResult.response.resultType.equals(Strings.getInstance().okEnglish(), ignoreCase = true)) {
            viewState.switchFragment(ShantTVChooseCountryFragment.newInstance(userId, deviceCount, shantTVCountriesResult.response.countries?.countriesList!!, productData), true, false)
        } else {
            viewState.showErrorDialog(shantTVCountriesResult.response.resultType)
        }
    }

    /**
     * Reads PartnerPayoutId from the extended parameters. A value that is not a number is logged
     * and leaves payoutId as it was. It stores the loan number from group 0 index 0 and the
     * passport from group 1 index 1, then opens the precheck screen. productData is read with !!
     * at the end.
     */
    private fun payoutRequest(productData: ProductData?, detailData: DetailDataMap) {
        if (productData?.productPaymentDetail != null && productData.productPaymentDetail.product != null && productData.productPaymentDetail.product.extendedParameters != null && !productData.productPaymentDetail.product.extendedParameters.isEmpty()) {
            for (parameter in productData.productPaymentDetail.product.extendedParameters) {
                if (parameter.key == "PartnerPayoutId") {
                    try {
                        payoutId = parameter.value.toInt()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
        detailData.values.forEach { data ->
            if (data.groupIndex == 0L && data.index == 0L) loan = data.value
            if (data.groupIndex == 1L && data.index == 1L) passport = data.value
        }
        viewState.switchFragment(PrecheckFragment.newInstance(detailData, null, null, productData!!), true, false)
    }

    /**
     * Resets the commission and conversion views, then subscribes to amount changes for the
     * presenter's lifetime. With the 300 ms debounce, typing 1, 12 and 125 quickly sends only 125.
     * Because of switchMap, a newer amount drops the reply still pending for an older one.
     * onErrorReturn turns request failures into a normal value, so one failed request does not end
     * the subscription.
     */
    private fun initPaymentCreateSubject(bazarBlotMultipliersList: ArrayList<Multiplier>?) {
        viewState.showProgressForCommission(false)
        viewState.showConversionData("0 AMD", "0")
        paymentSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { sum ->
                viewState.showProgressForCommission(true)
                bazarBlotMultipliersList?.let { viewState.setBazarBlotRate(sum, it) }
            }
            .observeOn(Schedulers.newThread())
            .switchMap { sum ->
                if (sum != null && sum.length > 2) {
                    getObsForCreatePayment(sum).onErrorReturn(EmoneyErrorFallback)
                } else {
                    Observable.just(EmoneyResponseData())
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ emoneyResponseData ->
                handleSumsShow(emoneyResponseData)
                val transactionData = emoneyResponseData.transactionData
                if (transactionData != null && transactionData.isSuccess) {
                    viewState.showProgressForCommission(false)
                    viewState.showConversionData("${transactionData.convertRate} AMD", "${transactionData.convertSum} ${transactionData.convertTarget}")
                } else {
                    // Currency-exchange products flag the requisites on every failed result after
                    // the first one.
                    if (productData?.isCurrencyExchange == true && !isFirst) viewState.showRequisiteError()
                    isFirst = false
                    viewState.showConversionData(Strings.getInstance().unavailable(), Strings.getInstance().unavailable())
                    viewState.showProgressForCommission(false)
                }
            }, { error ->
                error.printStackTrace()
                // Reaching this handler ends the subscription under Rx rules. After that, later
                // amounts are no longer priced until the presenter is created again.
                viewState.showPaymentData(Strings.getInstance().error(),"", Strings.getInstance().error())
                viewState.showProgressForCommission(false)
            })
    }

    /**
     * Shows the commission, its percentage and the total. Everything is shown as unavailable when
     * transaction data, commission or percentage is missing, or when both totalSum and noComSum
     * are missing. When there is no totalSum, the total is derived from noComSum plus the
     * commission.
     */
    private fun handleSumsShow(emoneyResponseData: EmoneyResponseData) {
        val transactionData = emoneyResponseData.transactionData
        val commission = transactionData?.commission
        val commissionPercent = transactionData?.commissionPercentFormatted
        val totalSum = transactionData?.totalSum
        val noComSum = transactionData?.noComSum
        if (transactionData == null || commission == null || commissionPercent == null || (totalSum ?: noComSum) == null) {
            viewState.showPaymentData(Strings.getInstance().unavailable(),"", Strings.getInstance().unavailable())
        } else {
            // Without a total sum from the server it is computed as sum plus commission
            val total = noComSum?.toDoubleOrNull()?.plus(commission.toDouble())
            viewState.showProgressForCommission(false)
            viewState.showPaymentData(commission + " AMD",
                commissionPercent,
                (totalSum ?: total.toString()) + " AMD")
        }
    }

    /**
     * Picks the commission request by product type. Card transfers send the entry at key 0.
     * Bank-account transfers send entries 1 and 2 and a description taken from the selector, then
     * entry 0, then an empty string. Telcell wallet and Telcell ID products use the entry at key
     * 0. All other products send an e-money request marked as credit, with serviceId read by !!. A
     * null reply throws inside map, and the caller's onErrorReturn turns that into the fallback.
     */
    private fun getObsForCreatePayment(sum: String): Observable<EmoneyResponseData> {
        return if (!productData.isTelcellId && !productData.isTelcellWallet) {
            if (productData.isCardToCard) {
                val card = detailDataMap?.get(0)?.value
                NetworkServices.createCardToCardTransfer(sum, card).map { it!! }
            } else if (productData.isAnyBankAccount) {
                val card = detailDataMap?.get(1)?.value
                val mfoCode = detailDataMap?.get(2)?.value
                val description = selectorList?.get(0)?.value ?: detailDataMap?.get(0)?.value ?: ""
                NetworkServices.createToAnyBankTransfer(sum, card, mfoCode, description).map { it!! }
            } else {
                val emoneyRequestData = EmoneyRequestData(serviceId!!, sum)
                emoneyRequestData.credit = true
                emoneyRequestData.dataMap = detailDataMap
                NetworkServices.createEmoneyTransfer(emoneyRequestData).map { it!! }
            }
        } else {
            NetworkServices.createTelcellTransfer(sum, detailDataMap?.get(0)?.value)
        }
    }

    /**
     * Builds the confirmation locally without a server call: total and amount without commission
     * are the same sum. The loan, passport and partner id saved by payoutRequest are attached.
     */
    private fun createPayoutConfirm(sum: String) {
        val transactionData = TransactionData()
        transactionData.totalSum = sum
        transactionData.noComSum = sum
        transactionData.isPayout = true
        transactionData.loan = loan
        transactionData.passport = passport
        transactionData.partner = payoutId
        viewState.nextFragment(transactionData , null)
    }

    /**
     * Must run before amounts are typed for plain e-money products, because getObsForCreatePayment
     * reads serviceId with !!.
     */
    fun setData(serviceId: Long?, detailDataMap: DetailDataMap) {
        this.serviceId = serviceId
        this.detailDataMap = detailDataMap
    }

    fun onNextClick(
        optionalPropertiesAdapter: ProductPropertiesAdapter?,
        optionalPropertiesArrayList: ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property>?,
        detailDataMap: DetailDataMap?,
        isSumVisiblyForScenario: Boolean,
        mandatoryItemCount: Int,
        areOptionalPropertiesVisible: Boolean,
        isAmountVisible: Boolean,
        visibleMandatoryCount: Int,
        countIsValid: Boolean,
        mainPaymentDetail: String?,
        logoImageData: LogoImageData?,
        comment: String?
    ) {
        // Validation errors are shown by areErrors itself, so this only stops.
        if (areErrors(
                optionalPropertiesAdapter, detailDataMap, areOptionalPropertiesVisible, mandatoryItemCount, visibleMandatoryCount
            )
        )
            return
        this.mainPaymentDetail = mainPaymentDetail
        val splittedDetailDataMaps: Pair<DetailDataMap, DetailDataMap> = splitDetailDataMap(detailDataMap)
        // Bazar Blot products use the map the presenter already holds instead of the entered
        // values.
        var currentDetailDataMap: DetailDataMap? =  if (productData.isBazarBlot) {
            this.detailDataMap
        } else {
            splittedDetailDataMaps.first
        }
        val mainPropertyData = detailDataMap?.get(0)?.mainPropertyData
        // While the optional list is hidden, the main property's regular expression decides
        // whether it must be shown. Bank-account products use the SkipPropertyConfig expression
        // instead. When the check passes, each optional property gets an empty-valued entry at its
        // group and index, so the request carries every field.
        if (!areOptionalPropertiesVisible) {
            if (mainPropertyData != null && !mainPropertyData.isPassedRegExp) {
                viewState.showOptionalPropertiesList(true)
                return
            } else if(productData.isAnyBankAccount){
                // With no SkipPropertyConfig the pattern is empty, and an empty Regex matches only
                // an empty string, so any non-empty value opens the optional list.
                val regExp = productData.productPaymentDetail.product.extendedParameters.find { it.key == "SkipPropertyConfig" }?.validRegExp ?: ""
                val codegRegExp = selectorList?.get(0)?.value ?: detailDataMap?.get(0)?.value
                val regExpResult = codegRegExp?.matches(Regex(regExp)) ?: false
                if (!regExpResult) {
                    viewState.showOptionalPropertiesList(true)
                    return
                }
            }
            for (i in optionalPropertiesArrayList!!.indices) {
                val optProperty = optionalPropertiesArrayList[i]
                val group = optProperty.serverConvert.group
                val index = optProperty.serverConvert.index
                val detailData = DetailData(group, index, "")
                currentDetailDataMap!!.add(detailData)
            }
        } else {
            // With the optional list visible, the full entered map is used, optional values
            // included.
            currentDetailDataMap = detailDataMap
        }
        // Ineco, Armenian Mobile and Yerevan municipality products are routed before the amount
        // checks, so they never need a sum.
        if (productData.isInecoCredit) {
            viewState.switchFragment(InecoSelectorFragment.newInstance(currentDetailDataMap, null, mainPaymentDetail,productData ,false), true, true)
            return
        }
        if(productData.isArmenianMobile) {
            initArmenianMobilePayment(with(ProductDataUtil) { productData.getArmenianMobileRequest(currentDetailDataMap!!) })
            return
        }
        if(productData.isYerevanMunicipality) {
            // Receives the full entered map, not the split one.
            initYerevanMunicipalityPayment(detailDataMap)
            return
        }
        // When no amount is visible yet, pressing next first reveals the amount field. For Telcell
        // ID products the account number is verified first.
        if (!isSumVisiblyForScenario && !isAmountVisible) {
            if (productData.isTelcellId) {
                checkTelcellTransferNumber(currentDetailDataMap!![0]?.value)
            } else {
                viewState.showAmountContainer(true)
            }
        } else {
            if (productData.isShantTv) {
                val shantTVCountriesRequest = getShantTVCountriesRequest()
                initShantTVPayment(shantTVCountriesRequest, currentDetailDataMap!!)
                return
            }
            if (productData.isRoadPolice) {
                initRoadPolicePayment(getMapForRoadPolice(currentDetailDataMap!!))
                return
            }
            // This branch is taken only while the amount is hidden; with the amount visible these
            // products fall through to the later branches.
            if(productData.isVarksExtension && !isAmountVisible) {
                initVarksExtension(detailDataMap!!)
                return
            }
            if(productData.isCreditOnline){
                initOnlineCredit(detailDataMap)
                return
            }
            if(productData.isMogo){
                getUserMogoCreditData(productData, detailDataMap)
                return
            }
            if (productData.isArmParking) {
                val productType = productData.getArmParkingProductType()
                initArmParkingPayment(productData.serviceId!!, productType, currentDetailDataMap!!)
                return
            }
            // countIsValid also enters this branch for products that match none of the listed
            // flags.
            if (productData.isDefault || productData.isDefaultPrecheck ||
                productData.isFixSum || productData.isPartnerPayout || countIsValid) {
                // Precheck products create their request without a sum, since the amount comes
                // later.
                val emoneyRequestData =
                    if (productData.isDefaultPrecheck) EmoneyRequestData(productData.serviceId!!) else
                        EmoneyRequestData(productData.serviceId!!, sum)
                emoneyRequestData.dataMap = currentDetailDataMap
                emoneyRequestData.credit = Prefs.getIsFavoriteAddPayment()
                if(productData?.isArpiNet == true){
                    // ArpiNet requests carry the stored requisite as a single metadata value with
                    // an empty property id.
                    emoneyRequestData.metaData = arrayListOf<PropertyValue>(PropertyValue("", Prefs.getArpinetRequisite()))
                }
                // -1 unless a selector follows the current property. In that case the index comes
                // from getNextNonSelectorPropertyIndex.
                val nextPropertyIndex = if (currentPropertyIndex == -1 || !shouldShowSelectorByPropertyIndex()) -1 else getNextNonSelectorPropertyIndex()

                if (shouldShowSelector()) {
                    viewState.switchFragment(
                        PaymentChoiceFragment.newInstance(productData, logoImageData, currentDetailDataMap, ConfirmInfo(sum, mainPaymentDetail), nextPropertyIndex),
                        true, true)
                } else {
                    if (productData.isFixSum) {
                        viewState.switchFragment(FixSumFragment.newInstance(currentDetailDataMap!!, mainPaymentDetail!!, logoImageData, productData, null), true, true)
                    } else if (productData.isDefaultPrecheck) {
                        viewState.switchFragment(PrecheckFragment.newInstance(currentDetailDataMap, "", mainPaymentDetail, productData, false, null), true, true)
                    } else if (productData.isPartnerPayout) {
                        payoutRequest(productData, currentDetailDataMap!!)
                    } else {
                        // The transfer kind decides the request. Products without a special kind
                        // use the generic e-money request built above.
                        if (productData.isTelcellWallet || productData.isTelcellId) {
                                initTelcellWalletPayment(sum, currentDetailDataMap!!, comment)
                        } else if (productData.isCardToCard) {
                            initCardToCardPayment(sum, currentDetailDataMap!!, comment)
                        } else if (productData.isAnyBankAccount) {
                            initAnyBankAccountPayment(sum, currentDetailDataMap!!, optionalPropertiesAdapter?.detailDataMap)
                        } else {
                            startPaymentInit(emoneyRequestData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when there is no entered map, no entry at key 0 or no custom API with order 0.
     * The single entry is the last name when it sits at group 0 index 1 and the document id when
     * it sits at group 0 index 2. Only one of the two can be set.
     */
    private fun initYerevanMunicipalityPayment(currentDetailDataMap: DetailDataMap?) {
        if (currentDetailDataMap == null) return
        val detailData = currentDetailDataMap[0] ?: return
        val customAPIRequest = productData.productPaymentDetail?.product?.customApi?.firstOrNull { it.order == 0 } ?: return
        viewState.showProgress()
        val lastName = if (detailData.groupIndex == 0L && detailData.index == 1L) detailData.value else null
        val docId = if (detailData.groupIndex == 0L && detailData.index == 2L) detailData.value else null
        val requestData = YerevanMunicipalityCustomJson(true, productData.serviceId,
                customAPIRequest.api,
                customAPIRequest.method, docId, lastName)

        NetworkServices.customApiMunucipality(requestData)
            .observeOn(AndroidSchedulers.mainThread())
            .map(YerevanMunicipalityMapper)
            .subscribe({
                viewState.hideProgress()
                viewState.switchFragment(MunicipalityPaymentSelectorFragment.newInstance(it, detailData, productData), true, false)
            }, {
                viewState.hideProgress()
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
                it.printStackTrace()
            })
    }

    /**
     * Opens the web page only when the result is the string "0" and a redirect URL exists. Any
     * other reply throws inside the success handler, which Rx passes on to the error handler. Both
     * failures therefore show the same retry dialog.
     */
    private fun initOnlineCredit(detailDataMap: DetailDataMap?) {
        viewState.showProgress()
        val requestMap = createRequestMapForOnlineCredit(detailDataMap, productData)
        NetworkServices.createOnlineCredit(requestMap)
            .subscribe({
                if (it.dataResponse.result == "0" && it.dataResponse.redirectUrl != null) {
                    viewState.nextFragment(OnlineCreditWebFragment.newInstance(it.dataResponse.redirectUrl!!), true)
                    viewState.hideProgress()
                } else {
                    throw RuntimeException()
                }
            }, {
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
                viewState.hideProgress()
            })
    }

    /**
     * Always sends start=true. Each entered value is named by the CreditParameterName parameter of
     * the property at the same group and index. For example, a value at group 0 index 1 whose
     * property names it amount is sent as amount. Values with no matching property or name are
     * left out.
     */
    private fun createRequestMapForOnlineCredit(detailDataMap: DetailDataMap?, productData: ProductData?): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        map["start"] = true.toString()
        val properties = productData?.productPaymentDetail?.product?.propertySchema?.properties
        detailDataMap?.values?.forEach{ item ->
            properties?.firstOrNull { it.serverConvert.group.toLong() == item.groupIndex && it.serverConvert.index.toLong() == item.index }?.let {
                it.extendedParameters?.firstOrNull { parameter -> parameter.key == "CreditParameterName" }?.value?.let { key ->
                    map[key] = item.value
                }
            }
        }
        return map
    }

    /**
     * Checks the main values while the optional list is hidden, and the optional values once it is
     * shown. In the optional case, the adapter's counts replace those passed in. For example, with
     * three mandatory items and only two entries, a single error is shown and true is returned.
     * Bazar Blot and Yerevan municipality products never fail this check.
     */
    private fun areErrors(optionalPropertiesAdapter: ProductPropertiesAdapter?, detailDataMap: DetailDataMap?,
                          areOptionalPropertiesVisible: Boolean, mandatoryItemCount: Int, visibleMandatoryCount: Int): Boolean {
        var mandatoryItemCount = mandatoryItemCount
        var visibleMandatoryCount = visibleMandatoryCount
        val splittedDetailDataMap = splitDetailDataMap(detailDataMap)
        var currentDetailDataMap: DetailDataMap = splittedDetailDataMap.first
        if (!areOptionalPropertiesVisible) {
            if (productData.isInecoCredit) {
                // Ineco products require exactly two main values while the optional list is
                // hidden.
                mandatoryItemCount = 2
            }
        } else {
            currentDetailDataMap = splittedDetailDataMap.second
            mandatoryItemCount = optionalPropertiesAdapter?.itemCount ?: 0
            visibleMandatoryCount = optionalPropertiesAdapter?.visibleCount ?: 0
        }
        if (productData.isArmParking || productData.isVarksExtension || productData.isShantTv) {
            // For these products only the visible mandatory fields are counted.
            mandatoryItemCount = visibleMandatoryCount
        }
        if ((currentDetailDataMap.size < mandatoryItemCount || currentDetailDataMap.containsValue(null)) && !productData.isBazarBlot && !productData.isYerevanMunicipality) {
            ErrorViewsHolder.showSingleError(strings.incorrectValue())
            return true
        }
        return false
    }

    /**
     * Splits the entered values into main and optional maps under their original keys. Entries
     * with main property data go to the main map. For ArpiNet, Varks, partner payout and Bazar
     * Blot products every entry goes there. Null entries are dropped from both maps.
     */
    private fun splitDetailDataMap(detailDataMap: DetailDataMap?): Pair<DetailDataMap, DetailDataMap> {
        val currentDetailDataMap: DetailDataMap = DetailDataMap()
        val optionalDetailDataMap: DetailDataMap = DetailDataMap()
        if (detailDataMap != null) {
            for (key in detailDataMap.keys) {
                val detailData: DetailData? = detailDataMap[key]
                if (detailData != null) {
                    if (detailData.mainPropertyData != null || productData.isArpiNet || productData.isVarksExtension || productData.isPartnerPayout || productData.isBazarBlot)
                        currentDetailDataMap[key] = detailData
                    else optionalDetailDataMap[key] = detailData
                }
            }
        }
        return Pair(currentDetailDataMap, optionalDetailDataMap)
    }

    /**
     * A confirmed number reveals the amount field. A rejected number shows the server's error
     * text, or a default message when that text is empty.
     */
    private fun checkTelcellTransferNumber(number: String?) {
        viewState.showProgress()
        NetworkServices.checkPhoneNumber(number)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.hideProgress()
                if (it.data.isSuccess) {
                    viewState.showAmountContainer(true)
                } else {
                    if (it.data.error != null && it.data.error != "") {
                        ErrorViewsHolder.showSingleError(it.data.error)
                    } else {
                        ErrorViewsHolder.showSingleError(Strings.getInstance().notHaveAcct())
                    }
                }
            }, {
                it.printStackTrace()
                viewState.hideProgress()
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
            })
    }

    /**
     * For each property, every entered value at the same group and index is sent under the value
     * of the property's first CustomApiParamName parameter. For example, a property whose
     * CustomApiParamName is plate sends its entered value as plate. The search flag and the
     * service id, read with !!, are always added.
     */
    private fun getMapForRoadPolice(detailDataMap: DetailDataMap): Map<String, String> {
        val map = HashMap<String, String>()
        productData.productPaymentDetail.product.propertySchema.properties.forEach { property ->
            detailDataMap.values.forEach { data ->
                if (property.serverConvert.group.toLong() == data.groupIndex && property.serverConvert.index.toLong() == data.index) {
                    for (extendedParameter in property.extendedParameters) {
                        if (extendedParameter.key == "CustomApiParamName") {
                            map[extendedParameter.value] = data.value
                            break
                        }
                    }
                }
            }
        }

        map["search"] = true.toString()
        map["id"] = productData.serviceId!!.toString()
        return map
    }

    /**
     * Uses the first custom API; a product without one throws at the !!.
     */
    private fun getShantTVCountriesRequest(): CustomAPIRequest {
        val customAPIRequest = CustomAPIRequest()
        customAPIRequest.serviceId = productData.serviceId
        val customAPIs = productData.productPaymentDetail?.product?.customApi
        customAPIRequest.customApiName = customAPIs!![0].api
        customAPIRequest.customApiMehtodName = customAPIs[0].method
        return customAPIRequest
    }

    /**
     * Requests an SMS through the custom API whose method is SendOtp. The Phone parameter's value
     * names a property. If that property exists, its entered value is sent as the phone; if no
     * entry matches it, the key is left out. If the property does not exist, the parameter's own
     * value is sent. On success the dialog for entering the code opens.
     */
    fun remindNumberWithSms(detailDataMap: DetailDataMap?) {
        viewState.showRemindeBtnProgress(true)
        val customApi = productData.productPaymentDetail?.product?.customApi?.firstOrNull { it.method == "SendOtp" }
        val properties = productData.productPaymentDetail?.product?.propertySchema?.properties
        if (customApi == null || detailDataMap == null || properties == null) {
            viewState.showRemindeBtnProgress(false)
            viewState.showToast(Strings.getInstance().errorRepeatLater())
            return
        }
        val map = HashMap<String, String>()
        val phone =  customApi.parameters?.firstOrNull { it.key == PHONE }
        if(phone == null){
            viewState.showRemindeBtnProgress(false)
            viewState.showToast(Strings.getInstance().errorRepeatLater())
            return
        }
        val property = properties.find { it.id == phone.value }
        if(property != null) detailDataMap.values.find { it.groupIndex == property.serverConvert.group.toLong() && it.index == property.serverConvert.index.toLong() }?.let {
            map[phone.key] = it.value
        }
            else map[phone.key] = phone.value
        map["customApiName"] = customApi.api ?: ""
        map["customApiMethodName"] = "SendOtp"
        map["search"] = true.toString()
        map["id"] = (productData.serviceId ?: 0L).toString()

        // Success opens the code dialog, using the product's SendContractCodeTitle text when
        // available.
        NetworkServices.requestRemindSms(map)
            .subscribe({
                viewState.showRemindeBtnProgress(false)
                if (it.isSuccess) {
                    viewState.showConfirmSmsDialog(productData.productPaymentDetail?.product?.getResourceText("SendContractCodeTitle") ?: Strings.getInstance().inputCodeFromSms())
                } else {
                    viewState.showToast(Strings.getInstance().dataWasNotFound())
                }
            }, {
                it.printStackTrace()
                viewState.showRemindeBtnProgress(false)
                viewState.showToast(Strings.getInstance().dataWasNotFound())
            })

    }

    /**
     * Like remindNumberWithSms, but it maps every parameter of the first custom API. The method
     * name is taken from that API rather than fixed. The try block catches failures while building
     * the request, such as get(0) on an empty custom API list, and turns them into a retry toast.
     */
    fun remindNumber(detailDataMap: DetailDataMap?) {
        try {
            viewState.showRemindeBtnProgress(true)
            val parameters = productData.productPaymentDetail?.product?.customApi?.get(0)?.parameters
            val properties = productData.productPaymentDetail?.product?.propertySchema?.properties
            if (parameters == null || detailDataMap == null || properties == null) {
                viewState.showRemindeBtnProgress(false)
                viewState.showToast(Strings.getInstance().errorRepeatLater())
                return
            }
            val map = HashMap<String, String>()
            parameters.forEach {parameter ->
                val property = properties.find { it.id == parameter.value }
                if(property != null) detailDataMap.values.find { it.groupIndex == property.serverConvert.group.toLong() && it.index == property.serverConvert.index.toLong() }?.let {
                    map[parameter.key] = it.value
                }
                else map[parameter.key] = parameter.value
            }
            map["customApiName"] = productData.productPaymentDetail?.product?.customApi?.get(0)?.api ?: ""
            map["customApiMethodName"] = productData.productPaymentDetail?.product?.customApi?.get(0)?.method ?: ""
            map["search"] = true.toString()
            map["id"] = (productData.serviceId ?: 0L).toString()
            NetworkServices.requestRemindSms(map).subscribe({
                viewState.showRemindeBtnProgress(false)
                if (it.isSuccess) {
                    viewState.showDialog(Strings.getInstance().waitForSms())
                } else {
                    viewState.showToast(Strings.getInstance().dataWasNotFound())
                }
            }, {
                it.printStackTrace()
                viewState.showRemindeBtnProgress(false)
                viewState.showToast(Strings.getInstance().dataWasNotFound())
            })
        } catch (e: Exception){
            e.printStackTrace()
            viewState.showRemindeBtnProgress(false)
            viewState.showToast(Strings.getInstance().errorRepeatLater())
        }

    }

    /**
     * An empty result shows a not-found toast, but the empty map is still passed to the view.
     */
    fun getDataFromOvir(request: String) {
        viewState.showProgress()
        NetworkServices.getOvirData(request)
            .map(OvirDataMapper)
            .subscribe({ map ->
                viewState.hideProgress()
                if (map.isEmpty()) viewState.showToast(Strings.getInstance().unableToFindData())
                viewState.showOvirData(map)
            }) {
                viewState.showToast(Strings.getInstance().unableToFindData())
                viewState.hideProgress()
            }
    }

    /**
     * Missing offer content throws inside the success handler, so it ends in the same error dialog
     * as a failed request.
     */
    fun showSevanOffer() {
        viewState.showProgress()
        NetworkServices.getSevanOffer()
            .subscribe({ content: Content ->
                viewState.hideProgress()
                if (content.content != null) {
                    viewState.showOffer(content.content)
                } else {
                    throw RuntimeException()
                }
            }) {
                viewState.hideProgress()
                viewState.showErrorDialog(Strings.getInstance().errorRepeatLater())
            }
    }

    /**
     * Sends the code the user typed as SecretCode to the SendContractCode method. The phone is
     * resolved the same way as in remindNumberWithSms. On success the code dialog is shown again.
     */
    fun confirmSms(sms: String, detailDataMap: DetailDataMap?) {
        viewState.showRemindeBtnProgress(true)
        val customApi = productData.productPaymentDetail?.product?.customApi?.firstOrNull { it.method == "SendContractCode" }
        val properties = productData.productPaymentDetail?.product?.propertySchema?.properties
        if (detailDataMap == null || properties == null || customApi == null) {
            viewState.showRemindeBtnProgress(false)
            viewState.showToast(Strings.getInstance().errorRepeatLater())
            return
        }
        val map = HashMap<String, String>()
        val phone =  customApi.parameters?.firstOrNull { it.key == PHONE }
        if(phone == null){
            viewState.showRemindeBtnProgress(false)
            viewState.showToast(Strings.getInstance().errorRepeatLater())
            return
        }
        val property = properties.find { it.id == phone.value }
        if(property != null) detailDataMap.values.find { it.groupIndex == property.serverConvert.group.toLong() && it.index == property.serverConvert.index.toLong() }?.let {
            map[phone.key] = it.value
        }
        else map[phone.key] = phone.value
        map["customApiName"] = customApi.api ?: ""
        map["customApiMethodName"] = "SendContractCode"
        map["search"] = true.toString()
        map["SecretCode"] = sms
        map["id"] = (productData.serviceId ?: 0L).toString()
        NetworkServices.requestRemindSms(map).subscribe({
            viewState.showRemindeBtnProgress(false)
            if (it.isSuccess) {
                viewState.showConfirmSmsDialog(productData.productPaymentDetail?.product?.getResourceText("SendContractCodeTitle") ?: Strings.getInstance().inputCodeFromSms())
            } else {
                viewState.showToast(Strings.getInstance().dataWasNotFound())
            }
        }, {
            it.printStackTrace()
            viewState.showRemindeBtnProgress(false)
            viewState.showToast(Strings.getInstance().dataWasNotFound())
        })
    }

    /**
     * Builds the credit query from the first custom API and the current language. The credit
     * number comes from the entry at group 0 and index 0, or an empty string.
     * UserMogoCreditsAction handles the reply and receives the request wrapped in a Ref.ObjectRef.
     * Only the error path hides the progress here.
     */
    fun getUserMogoCreditData(productData: ProductData?, detailDataMap: DetailDataMap?) {
        val mogoUserCreditsRequest = MogoUserCreditsRequest()
        mogoUserCreditsRequest.customApiName = productData?.productPaymentDetail?.product?.customApi!![0].api
        mogoUserCreditsRequest.customApiMehtodName = productData?.productPaymentDetail?.product?.customApi!![0].method
        mogoUserCreditsRequest.id = productData?.serviceId
        mogoUserCreditsRequest.lang = strings.currentLng()
        mogoUserCreditsRequest.creditNumber = detailDataMap?.values?.find { it.index == 0L && it.groupIndex == 0L }?.value ?: ""
        viewState.showProgress()
        NetworkServices.getMogoCreditData(mogoUserCreditsRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserMogoCreditsAction(this, productData, Ref.ObjectRef<MogoUserCreditsRequest>().also { it.element = mogoUserCreditsRequest }), {
                it.printStackTrace()
                viewState.hideProgress()
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })
    }

    /**
     * This method and the two that follow ignore every argument except the id, and only show the
     * stored product for it. getProductCatalog passes its agent id as the service id.
     */
    fun getPaymentDetails(serviceId: Long, type: Int, retailerId: String?, productData: ProductData?, reload: Boolean) = showStoredProduct(serviceId)

    fun getRequiredPropert(serviceId: Long, properties: HashMap<String, String>, type: Int, retailerId: String, productData: ProductData?) =
        showStoredProduct(serviceId)

    fun getProductCatalog(agentId: Long, value: String) = showStoredProduct(agentId)

    /** The product of a service as the stored catalogue holds it, handed to the screen again. */
    private fun showStoredProduct(serviceId: Long) {
        ProductsManager.getProductDataByServiceId(serviceId).subscribe({ viewState.setProductData(it) }, Throwable::printStackTrace)
    }

    /**
     * Returns one metadata item: the first schema property's id paired with the main payment
     * detail saved by onNextClick.
     */
    fun getMetaData(): ArrayList<PropertyValue>{
        return arrayListOf<PropertyValue>(PropertyValue(productData.productPaymentDetail.product.propertySchema.properties[0].id, mainPaymentDetail))
    }

    /**
     * Parses a JSON array of multipliers. Null input gives null without parsing.
     */
    fun toBazarBlotMultipliersList(string: String?): ArrayList<Multiplier>? {
        if (string == null) return null
        return Gson().fromJson<ArrayList<Multiplier>>(string, object : TypeToken<ArrayList<Multiplier>>() {}.type)
    }

    /**
     * The organization tag is read with !!. Errors go to CreditInfoErrorAction.
     */
    fun getCreditInfo(creditOrganizationTag: String?) {
        NetworkServices.getCreditInfo(creditOrganizationTag!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ content: Content -> viewState.showCreditInfo(content.content) }, CreditInfoErrorAction)
    }

    /**
     * Without a current position, any property with the Selector UI type opens the choice screen.
     * With a position, only a selector after it does. Bank-account products never open it.
     */
    private fun shouldShowSelector(): Boolean {
        if (currentPropertyIndex == -1) {
            if (productData.productPaymentDetail.product.hasUiType("Selector")
                && !productData.isAnyBankAccount) {
                return true
            }
        } else if (shouldShowSelectorByPropertyIndex()) {
            return true
        }
        return false
    }

    private fun shouldShowSelectorByPropertyIndex(): Boolean {
        if (currentPropertyIndex == -1) return false
        return if (hasSelectorInNextProperties()) {
            if(!productData.isAnyBankAccount) true else false
        } else false
    }

    /**
     * Scans only the properties after currentPropertyIndex; the current one and those before it
     * are ignored.
     */
    private fun hasSelectorInNextProperties(): Boolean {
        if (currentPropertyIndex == -1) return false
        val properties = productData.productPaymentDetail.product.propertySchema.properties
        for (i in currentPropertyIndex + 1 until properties.size) {
            if (properties[i].isSelector) return true
        }
        return false
    }

    /**
     * Returns the position of the first selector after currentPropertyIndex, or the list size when
     * there is none. For example, with the current index at 1 and a selector at 3, positions 2 and
     * 3 are checked, the loop stops at 3 and returns 3. onNextClick calls it only after a later
     * selector has been found.
     */
    private fun getNextNonSelectorPropertyIndex(): Int {
        val properties = productData.productPaymentDetail.product.propertySchema.properties
        var nextIndex = currentPropertyIndex + 1
        for (i in currentPropertyIndex + 1 until properties.size) {
            val property = properties[i]
            if (property.isSelector) break
            nextIndex++
        }
        return nextIndex
    }

    /**
     * Fills the held values from the chosen express payment and refreshes the list so the fields
     * show them.
     */
    fun onExpressPaymentClicked(payment: ExpressPayment) {
        detailDataMap = createDetailDataMapFromExpressPayment(payment)
        viewState.refreshAdapter(detailDataMap)
    }

    /**
     * Writes into the existing map, or creates one if none exists. Each key is the property's
     * position in the schema, not its group or index; for example, a value for the third property
     * is stored at key 2. Entries that the payment does not cover are left as they were.
     */
    private fun createDetailDataMapFromExpressPayment(expressPayment: ExpressPayment): DetailDataMap {
        val properties = productData.productPaymentDetail.product.propertySchema.properties
        expressPayment.propertyValueList.forEach { propertyValue ->
            properties.forEachIndexed { index, property ->
                if (property.id == propertyValue.propertyId) {
                    val detailData = DetailData(property.serverConvert.group, property.serverConvert.index, propertyValue.value)
                    if (detailDataMap == null) detailDataMap = DetailDataMap()
                    detailDataMap!![index] = detailData
                }
            }
        }
        return detailDataMap!!
    }

    /**
     * Flips the stored preference and then applies the new value to the view.
     */
    fun changeExpressPaymentValueVisibility() {
        val isExpressPaymentValueVisible = !Prefs.isExpressPaymentValueVisible()
        Prefs.isExpressPaymentValueVisible(isExpressPaymentValueVisible)
        setUpExpressPaymentValueVisibility()
    }
}
