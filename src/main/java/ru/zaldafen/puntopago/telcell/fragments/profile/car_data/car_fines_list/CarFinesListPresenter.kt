/*
 * Builds the list of a vehicle's parking and GAI fines, fills each row's amount, commission and
 * total through background prechecks, and collects prechecks for a chosen set of fines before it
 * opens a group payment confirmation. All-digit requisites take the GAI route through
 * gaiFineRequest. Other requisites take the parking route: find the product by service id, read
 * its ParkingType, ask customArmParking for the cost, then create an emoney transfer. On the
 * parking route, isCredit true is a row refresh that only updates the row, while false is a group
 * step. Each group response is stored in chosenPrecheckData, and once its size equals chosenSize,
 * AfterPrecheckHandler opens the confirmation, so createGroupPayment must set chosenSize,
 * chosenPayments and emoneyData before any request starts.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_fines_list

import android.os.Handler
import android.os.Message
import com.google.gson.Gson
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment.ConfirmGroupPaymentFragment
import ru.zaldafen.puntopago.telcell.langs.Langs
import ru.zaldafen.puntopago.telcell.models.ArmParkingResponse
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.car.CarFines.CarFinesData.VehicleFineData.GaiData.GaiViolation
import ru.zaldafen.puntopago.telcell.models.car.CarFines.CarFinesData.VehicleFineData.ParkingData.ParkingViolations
import ru.zaldafen.puntopago.telcell.models.car.CarFines.ViolationRequisiteData
import ru.zaldafen.puntopago.telcell.models.car.CarModels.Data.Vehicle
import ru.zaldafen.puntopago.telcell.models.car.VehicleFullData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Values of Message.arg1 read by AfterPrecheckHandler: WAIT does nothing, OPEN_GROUP_CONFIRM opens
 * the confirmation screen.
 */
private const val WAIT = 0
private const val OPEN_GROUP_CONFIRM = 1

@InjectViewState
class CarFinesListPresenter: MvpPresenter<CarFinesListView>() {

    private val dbHelper: DbHelper = DbHelper.getInstance()
    /**
     * Wallet passed to the last createGroupPayment call. getMapForGai adds credit=true while it is
     * null or of type ACCOUNT, and AfterPrecheckHandler requires it to be non-null.
     */
    private var emoneyData: EmoneyData? = null
    /**
     * Precheck responses for the current group payment, keyed by requisite. Its size is compared
     * with chosenSize after each response, and createGroupPayment clears it.
     */
    private val chosenPrecheckData = HashMap<String, EmoneyResponseData>()
    /**
     * Number of fines passed to the last createGroupPayment call; the target count for opening the
     * confirmation.
     */
    private var chosenSize: Int = 0
    private var chosenPayments: ArrayList<ViolationRequisiteData>? = null
    /**
     * Set in onFirstViewAttach. Before that it is null, and the safe calls skip any dispatch.
     */
    private var handler: AfterPrecheckHandler? = null
    /**
     * Every row loaded so far, kept across loadData calls. startPaymentInitWithoutError searches
     * it by requisite to update parking rows.
     */
    private val violationList = ArrayList<ViolationRequisiteData>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        handler = AfterPrecheckHandler(this)
    }

    /**
     * Загрузка данных.
     */
    fun loadData(vehicleFullData: VehicleFullData?) {
        // Builds rows in two passes, parking first and then GAI. Neither list chain sets a
        // scheduler, so the parking rows are added to violationList before the GAI pass starts. A
        // null vehicleFullData gives two empty lists, and then nothing is loaded or requested.
        val vehicle: Vehicle? = vehicleFullData?.vehicle
        val parkingViolations: ArrayList<ParkingViolations> =
            vehicleFullData?.vehicleFineData?.parkingData?.parkingViolations ?: ArrayList()
        Observable.from(parkingViolations)
            .map {
                // Parking rows start with amount, commission and amountFull "-1". The precheck
                // started below with isCredit true later writes the transfer's values into the
                // row.
                ViolationRequisiteData(
                    vehicle = vehicle,
                    amount = "-1",
                    commission = "-1",
                    amountFull = "-1",
                    requisite = it.content,
                    serviceId = vehicleFullData?.vehicleFineData?.parkingData?.serviceId,
                    isSelected = false,
                    date = DateTimeUtils.getDateFormToStat(it.noticeDate) ?: "")
            }
            .toList()
            .subscribe(
                {
                    // Adds the batch only if some element is not already present (by the rows'
                    // equals), so calling loadData again with the same fines does not duplicate
                    // rows.
                    if (!violationList.containsAll(it)) {
                        violationList.addAll(it)
                    }
                    // An empty batch does not refresh the list. A non-empty one sends the whole
                    // accumulated violationList, not only this batch.
                    if (it.size != 0) {
                        viewState.loadList(violationList)
                    }
                    // Each parking row gets its own precheck with isCredit true. That only updates
                    // the row and leaves group-payment state untouched.
                    it.forEach { data ->
                        startArmParkingInit(data, true)
                    }
                },
                {
                    it.printStackTrace()
                }
            )
        val gaiViolations: ArrayList<GaiViolation> =
            vehicleFullData?.vehicleFineData?.gaiData?.gaiViolations ?: ArrayList()
        Observable.from(gaiViolations)
            .map {
                // GAI rows start with the fine sum as amount, because getMapForGai sends amount as
                // the precheck's sum.
                ViolationRequisiteData(
                    vehicle = vehicle,
                    amount = it.fineSum.toString(),
                    commission = "-1",
                    amountFull = "-1",
                    requisite = it.decisionId,
                    serviceId = vehicleFullData?.vehicleFineData?.gaiData?.serviceId,
                    isSelected = false,
                    date = DateTimeUtils.getDateFormToStat(it.violatotionDate) ?: "")
            }
            .toList()
            .subscribe(
                { item ->
                    item.let {
                        if (!violationList.containsAll(it)) {
                            violationList.addAll(it)
                        }
                        if (it.size != 0) {
                            viewState.loadList(violationList)
                        }
                    }
                    // Only non-empty all-digit requisites are prechecked. For example, "123456" is
                    // prechecked, while "AB123" is not and its row keeps its starting values.
                    item.filter { !it.requisite.isNullOrEmpty() && isGaiRequisite(
                        it.requisite!!
                    ) }
                        .forEach { data ->
                            NetworkServices.gaiFineRequest(getMapForGai(data))
                                .subscribe(
                                    { gaiInfo ->
                                        val transactionData: TransactionData? =
                                            gaiInfo.transactionData
                                        // A missing transactionData, or a noComSum equal to the
                                        // text "null", marks the row as an error instead of
                                        // writing amounts.
                                        if (transactionData != null && transactionData.noComSum != "null") {
                                            data.amount = transactionData.noComSum
                                            data.commission = transactionData.commission
                                            data.amountFull = transactionData.totalSum
                                            viewState.updateItem(data)
                                        } else {
                                            data.isError = true
                                            viewState.updateItem(data)
                                        }
                                    },
                                    {
                                        it.printStackTrace()
                                    }
                                )
                        }
                },
                {
                    it.printStackTrace()
                }
            )
    }

    /**
     * Repeats the precheck for one row. The requisite must be non-null, and the row is changed in
     * place and pushed through updateItem.
     */
    fun reloadItem(violationRequisiteData: ViolationRequisiteData) {
        if (isGaiRequisite(violationRequisiteData.requisite!!)) {
            NetworkServices.gaiFineRequest(getMapForGai(violationRequisiteData))
                .subscribe(
                    { gaiInfo ->
                        val transactionData: TransactionData? = gaiInfo.transactionData
                        if (transactionData != null) {
                            violationRequisiteData.amount = transactionData.noComSum
                            violationRequisiteData.commission = transactionData.commission
                            violationRequisiteData.amountFull = transactionData.totalSum
                            viewState.updateItem(violationRequisiteData)
                        } else {
                            violationRequisiteData.isError = true
                            viewState.updateItem(violationRequisiteData)
                        }
                    },
                    { it.printStackTrace() }
                )
        } else {
            // Non-digit requisites take the parking route as a row refresh (isCredit true).
            startArmParkingInit(violationRequisiteData, true)
        }
    }

    /**
     * Создание групповой оплаты
     *
     * @param chosenPayments - список выбранных штрафов
     * @param emoneyData - экземпляр с данными об emoney кошельке, с которого производилась оплата
     */
    fun createGroupPayment(
        chosenPayments: ArrayList<ViolationRequisiteData>,
        emoneyData: EmoneyData?
    ) {
        // Resets group state before any request, so responses count only toward this selection.
        // The progress dialog stays shown until the confirmation opens or a request fails.
        viewState.showProgressDialog(true)
        chosenPrecheckData.clear()
        // Example: with three fines, the first two responses send WAIT and the third sends
        // OPEN_GROUP_CONFIRM, whatever order they arrive in.
        this.chosenSize = chosenPayments.size
        this.chosenPayments = chosenPayments
        this.emoneyData = emoneyData

        chosenPayments.forEach {
            val requisite = it.requisite!!
            // Parking fines use startArmParkingInit with isCredit false. Their response reaches
            // chosenPrecheckData through startPaymentInitWithoutError.
            if (!isGaiRequisite(requisite)) {
                startArmParkingInit(it, false)
            } else {
                // The result is observed on the main thread, so chosenPrecheckData is written
                // there, as on the parking route.
                NetworkServices.gaiFineRequest(getMapForGai(it))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            chosenPrecheckData[requisite] = it
                            val msg = Message()
                            if (chosenPrecheckData.size == chosenSize) {
                                msg.arg1 = OPEN_GROUP_CONFIRM
                            } else {
                                msg.arg1 = WAIT
                            }
                            // dispatchMessage calls handleMessage at once on this thread instead
                            // of queuing the message.
                            handler?.dispatchMessage(msg)
                        },
                        {
                            it.printStackTrace()
                            // A failed precheck only hides the dialog, and its requisite is not
                            // added to chosenPrecheckData.
                            viewState.showProgressDialog(false)
                        }
                    )
            }
        }
    }

    /**
     * Asks customArmParking for the service's parking data. With result 0 and type "Fine", it
     * starts a transfer for the "Cost" entry of resultFineMap. Any other outcome starts nothing
     * and, for a group step, only hides the progress dialog.
     */
    private fun initArmParkingPayment(
        serviceId: Long,
        armParkingType: String,
        detailDataMap: DetailDataMap,
        requisite: String,
        isCredit: Boolean
    ) {
        NetworkServices
            .customArmParking(serviceId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.data != null && it.data!!.result == 0) {
                    if (armParkingType == "Fine") {
                        // The results field holds a JSON string, which Gson maps onto
                        // ArmParkingResponse.
                        val armParkingResponse: ArmParkingResponse = Gson().fromJson(
                            it.data!!.results,
                            ArmParkingResponse::class.java
                        )
                        val resultFineMap = armParkingResponse.armParkingProducts.resultFineMap
                        // Each entry keyed "Cost" starts one transfer, with that entry's value as
                        // the sum.
                        for ((key, value) in resultFineMap) {
                            if (key == "Cost") {
                                val emoneyRequest = EmoneyRequestData(serviceId, value)
                                emoneyRequest.dataMap = detailDataMap
                                emoneyRequest.isCredit = isCredit
                                startPaymentInitWithoutError(emoneyRequest, requisite)
                            }
                        }
                    } else if (!isCredit) {
                        viewState.showProgressDialog(false)
                    }
                } else if (!isCredit) {
                    viewState.showProgressDialog(false)
                }
            }, {
                it.printStackTrace()
                if (!isCredit) {
                    viewState.showProgressDialog(false)
                }
            })
    }

    /**
     * Инициализация создания оплаты без отображения ошибки
     *
     * @param request - запрос на создание оплаты
     * @param requisite - номер начисления, по которому производится запрос
     */
    private fun startPaymentInitWithoutError(request: EmoneyRequestData, requisite: String) {
        // Creates the emoney transfer on the io scheduler, fails with a timeout error after 120
        // seconds, and handles the result on the main thread. Errors are only logged, and for a
        // group step the dialog is hidden.
        NetworkServices.createEmoneyTransfer(request)
            .subscribeOn(Schedulers.io())
            .timeout(120, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { emoneyResponse ->
                    if (emoneyResponse != null && emoneyResponse.transactionData != null) {
                        val transactionData = emoneyResponse.transactionData
                        val isSuccess = transactionData.isSuccess
                        // When the transaction is not successful, the requested sum is copied into
                        // totalSum and noComSum, so the row and the confirmation still carry the
                        // cost.
                        if (!isSuccess) {
                            transactionData!!.totalSum = request.sum
                            transactionData.noComSum = request.sum
                        }
                    }
                    // Updates every non-GAI row whose requisite equals this one. Rows of several
                    // vehicles with the same requisite are all updated.
                    violationList.filter {
                            !it.requisite.isNullOrEmpty() && !isGaiRequisite(
                                it.requisite!!
                            ) && it.requisite == requisite
                        }
                        .forEach { violationRequisiteData ->
                            val transactionData: TransactionData =
                                emoneyResponse.transactionData ?: return@forEach
                            violationRequisiteData.amount = transactionData.noComSum
                            violationRequisiteData.commission = transactionData.commission
                            violationRequisiteData.amountFull = transactionData.totalSum

                            viewState.updateItem(violationRequisiteData)
                        }
                    // Only group steps count toward the confirmation; a row refresh ends here.
                    if (!request.isCredit) {
                        chosenPrecheckData[requisite] = emoneyResponse
                        val msg = Message()
                        if (chosenPrecheckData.size == chosenSize) {
                            msg.arg1 = OPEN_GROUP_CONFIRM
                        } else {
                            msg.arg1 = WAIT
                        }
                        handler?.dispatchMessage(msg)
                    }
                },
                {
                    it.printStackTrace()
                    if (!request.isCredit) {
                        viewState.showProgressDialog(false)
                    }
                }
            )
    }

    /**
     * Поиск информации о платеже по данным продуктов
     *
     */
    private fun startArmParkingInit(violation: ViolationRequisiteData, isCredit: Boolean) {
        // Reads the product list from file on the io scheduler and keeps products whose serviceId
        // equals the row's. With no match, switchIfEmpty emits a NoSuchElementException into the
        // error branch. Each matching product triggers its own initArmParkingPayment call.
        Observable.fromCallable { ProductsManager.loadProductsDataFromFile() }
            .subscribeOn(Schedulers.io())
            .flatMap { Observable.from(it.productDatas) }
            .filter { it.serviceId == violation.serviceId }
            .switchIfEmpty(Observable.error(NoSuchElementException("No product for service ${violation.serviceId}")))
            .subscribe({
                // Stays empty when no "ParkingType" parameter exists, and then
                // initArmParkingPayment starts no payment because the type is not "Fine".
                var armParkingType = ""
                it.productPaymentDetail.product.extendedParameters.forEach { extParam ->
                    if (extParam.key == "ParkingType") {
                        armParkingType = extParam.value
                        return@forEach
                    }
                }
                // Entry 0 carries the requisite and entry 1 the account phone number. Both go into
                // the transfer request.
                val detailDataMap = DetailDataMap()
                detailDataMap[0] = DetailData(0L, 0L, violation.requisite)
                detailDataMap[1] = DetailData(1L, 0L, dbHelper.accountData.phoneNumber)
                initArmParkingPayment(
                    it.serviceId!!,
                    armParkingType,
                    detailDataMap,
                    violation.requisite!!,
                    isCredit
                )
            }, {
                it.printStackTrace()
                if (!isCredit) {
                    viewState.showProgressDialog(false)
                }
            })
    }

    /**
     * Формирование списка из выбранных штрафов. После преобразования в список TransactionData
     * инициализируется ConfirmGroupPaymentFragment
     *
     * @param chosenPayments - список выбранных штрафов
     * @param emoneyData - экземпляр с данными об emoney кошельке, с которого производилась оплата
     */
    private fun openConfimrGroupPaymentFragment(
        chosenPayments: ArrayList<ViolationRequisiteData>,
        emoneyData: EmoneyData) {
        // Collects, in the order of chosenPayments, the stored precheck responses and the
        // serviceId of every chosen fine. Each chosen fine must have a non-null serviceId.
        val emoneyResponseList: ArrayList<EmoneyResponseData?> = arrayListOf()
        val paymentsServiceIdList: ArrayList<Long> = arrayListOf()
        chosenPayments.forEach {
            val requisite = it.requisite
            if (requisite != null && chosenPrecheckData.containsKey(requisite)) {
                emoneyResponseList.add(chosenPrecheckData[requisite])
            }
            paymentsServiceIdList.add(it.serviceId!!)
        }

        // Maps each response to its transactionData (null for a null response). On the main thread
        // it hides the progress dialog and then opens ConfirmGroupPaymentFragment.
        Observable.from(emoneyResponseList)
            .subscribeOn(Schedulers.io())
            .map { it?.transactionData }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.showProgressDialog(false)
                    val confirmPaymentFragment: ConfirmGroupPaymentFragment =
                        ConfirmGroupPaymentFragment.newInstance(
                            it as ArrayList<TransactionData>,
                            emoneyData = emoneyData,
                            listOfBills = null,
                            listOfAllBills = null,
                            paymentServiceIdList = paymentsServiceIdList)
                    viewState.showNextFragment(confirmPaymentFragment)
                },
                {
                    it.printStackTrace()
                    viewState.showProgressDialog(false)
                })
    }

    /**
     * True only for one or more digits 0 to 9. For example, "00123" is true, while "" and "12-34"
     * are false.
     */
    fun isGaiRequisite(requisite: String): Boolean {
        val pattern = Regex("^[0-9]+$")
        return pattern.matches(requisite)
    }

    /**
     * Builds the gaiFineRequest query: trimmed payment id, requisite as code1, account phone as
     * code2, service id, language, precheck flag and the row's amount as sum. Requisite and amount
     * must be non-null.
     */
    fun getMapForGai(violation: ViolationRequisiteData): HashMap<String, String> {
        val parameters = HashMap<String, String>()
        parameters["account"] = Prefs.getPaymentId().trim()
        parameters["code1"] = violation.requisite!!
        parameters["code2"] = dbHelper.accountData.phoneNumber
        // A null serviceId becomes the text "null" here.
        parameters["id"] = violation.serviceId.toString()
        parameters["lang"] = Langs.getLang(Prefs.getAppLang())
        parameters["precheck"] = "true"
        parameters["sum"] = violation.amount!!
        // credit is added while no wallet is set (before any createGroupPayment) or the wallet
        // type is ACCOUNT. Otherwise the key is absent.
        if (emoneyData == null || emoneyData!!.type == EmoneyData.ACCOUNT) {
            parameters["credit"] = "true"
        }
        return parameters
    }

    /**
     * Looks up the product for the row's service and opens the next screen with it. On failure,
     * the screen still opens with a null product.
     */
    fun getProductData(violation: ViolationRequisiteData) {
        ProductsManager.getProductDataByServiceId(violation.serviceId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { productData ->
                    viewState.showNextFragment(violation, productData)
                },
                {
                    viewState.showNextFragment(violation, null)
                    it.printStackTrace()
                }
            )
    }

    /**
     * Holds the presenter through a WeakReference, so the handler does not keep it alive. Once the
     * presenter is collected, messages are ignored.
     */
    class AfterPrecheckHandler(presenter: CarFinesListPresenter) : Handler() {
        var weakReference: WeakReference<CarFinesListPresenter>? = null

        init {
            weakReference = WeakReference(presenter)
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val presenter = weakReference?.get()
            if (presenter != null) {
                // Only OPEN_GROUP_CONFIRM acts. chosenPayments and emoneyData must both be
                // non-null here, and createGroupPayment sets them before any precheck starts.
                if (msg?.arg1 != null && msg.arg1 == OPEN_GROUP_CONFIRM) {
                    val violationRequisiteDataList = presenter.chosenPayments!!
                    val emoneyData = presenter.emoneyData!!
                    presenter.openConfimrGroupPaymentFragment(
                        violationRequisiteDataList,
                        emoneyData
                    )
                }
            }
        }
    }

}
