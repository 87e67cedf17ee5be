/*
 * Loads the favorite payments of one group, marks which of them carry a debt, and then works out
 * each debt amount in the background before pushing it to the view. checkPayments builds the group
 * list from the in-memory favoriteList or from the database, shows it, and passes it to getDebt,
 * which sends each updated item to the view one at a time. Renaming the group posts a sticky
 * UpdateEvent that onEvent receives, so the list is reloaded from the database. createGroupPayment
 * turns the picked favorites into transaction data for a confirmation screen.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.group

import moxy.InjectViewState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment.ConfirmGroupPaymentFragment
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.ParamsItem
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import kotlin.math.ceil

/**
 * groupItem selects which favorites belong to this screen, and a null group matches only favorites
 * whose groupId is null. favoriteList is the source for the first load and is replaced by each
 * database load.
 */
@InjectViewState
class FavoriteGroupPresenter(private val groupItem: FavoriteGroup?,
                             private var favoriteList: List<FavoritePayment>? = null) : BaseMvpPresenter<FavoriteGroupView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Registered before the first load so that a sticky UpdateEvent(UPDATE_FAVORITE) from a
        // group rename triggers a reload from the database.
        regEventBus()
        checkPayments(false)
    }

    override fun onDestroy() {
        unRegEventBus()
        super.onDestroy()
    }

    /**
     * With fromDb false the current favoriteList is read. With fromDb true the database is read
     * and favoriteList is overwritten before filtering, so a later non-database load sees the
     * fresh data.
     */
    private fun checkPayments(fromDb: Boolean) {
        val paymentObservable: Observable<FavoritePayment>
        paymentObservable = if (fromDb) {
            Observable.fromCallable { DbHelper.getInstance().favoriteItems }.doOnNext { favoritesFromDb -> this.favoriteList = favoritesFromDb }.flatMap { favoriteItemsFromDb -> Observable.from(favoriteItemsFromDb) }
        } else {
            Observable.from(favoriteList)
        }
        paymentObservable
                .subscribeOn(Schedulers.io())
                .filter { favoriteItem -> favoriteItem.groupId == (groupItem?.groupId) }
                .flatMap { favoriteItem ->
                    ProductsManager.getProductDataByServiceId(favoriteItem.serviceId)
                            .onErrorReturn { throwable ->
                                throwable.printStackTrace()
                                // A failed product lookup becomes null, so the map below leaves
                                // the item's debt flags unchanged and the item stays in the list.
                                null
                            }
                            .map { productData ->
                                if (productData?.isArmPublicServices == true) {//если коммунальная оплата, то сразу проставляем дефолтный долг, если нашли продукт
                                    // Utility payments are flagged as debtors at once; getDebt
                                    // later fills in the real amount from the favorite-debt
                                    // request.
                                    favoriteItem.setDebt(true)
                                } else if (productData?.isDefaultPrecheck == true) {
                                    // For precheck products the flag follows whether any extended
                                    // parameter is a payment requisite; other products keep their
                                    // stored flag.
                                    favoriteItem.setDebt(isProductHasDebt(productData))
                                }
                                favoriteItem
                            }
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { viewState.setProgressVisibility(true) }
                .subscribe(
                        { groupPayments ->
                            viewState.setProgressVisibility(false)
                            viewState.showFavorites(groupPayments)
                            // The debt refresh starts only after the list is shown, so the view
                            // first sees the flags and later gets per-item updates.
                            getDebt(groupPayments)
                        },
                        { throwable ->
                            throwable.printStackTrace()
                            viewState.setProgressVisibility(false)
                            // Any failure in the chain shows an empty list instead of keeping
                            // stale items.
                            viewState.showFavorites(ArrayList())
                        }
                )
    }

    /**
     * Only items flagged as debtors are refreshed. flatMap merges the per-item requests, so
     * updateFavorite calls arrive in completion order, not list order. Network errors become null,
     * so the item is still emitted with its previous amount.
     */
    private fun getDebt(favoriteList: List<FavoritePayment>) {
        Observable
                .from(favoriteList)
                .subscribeOn(Schedulers.io())
                .filter { favoriteItem -> favoriteItem.isDebt }
                .flatMap({ favoriteItem ->
                    ProductsManager.getProductDataByServiceId(favoriteItem.serviceId)
                            .onErrorReturn { throwable ->//если не нашли то считаем как дефолт
                                throwable.printStackTrace()
                                return@onErrorReturn null
                            }
                            .switchMap { productData ->
                                when {
                                    // The checks run in this order: a null productData fails both
                                    // the first and the second test and lands in the pass-through
                                    // branch.
                                    productData?.isArmPublicServices == true -> {//проверка долга для коммунальных платежей
                                        NetworkServices.getFavoriteDebt(favoriteItem.favoriteId)
                                                .onErrorReturn { null }
                                                .map { favoriteDebtResponse ->
                                                    favoriteDebtResponse
                                                            ?.data
                                                            ?.details
                                                            ?.armSelectorItems
                                                            ?.firstOrNull()
                                                            ?.armItems
                                                            ?.forEach {
                                                                // Every payment-parameter item in the first selector
                                                                // writes the amount, so the last one wins. For
                                                                // example, "-12,40" gives 13.0 for both amount and
                                                                // debt.
                                                                if (it.isPaymentParameter) {
                                                                    favoriteItem.amount = getMthAmount(it.value)
                                                                    favoriteItem.setDebt(getMthAmount(it.value))
                                                                }
                                                            }
                                                }
                                                .map { favoriteItem }
                                    }
                                    // Products without a default precheck are passed through as
                                    // they are.
                                    productData?.isDefaultPrecheck != true -> {
                                        Observable.just(favoriteItem)
                                    }
                                    else -> {
                                        // For precheck products, a transfer request built from the
                                        // service id and the saved params returns the infoMap that
                                        // ceckDebt reads the debt from.
                                        NetworkServices.createEmoneyTransfer(EmoneyRequestData(favoriteItem.serviceId).apply {
                                            dataMap = DetailDataMap.createFromFavData(favoriteItem.params)
                                        })
                                                .onErrorReturn { null }
                                                .map({ responseData ->
                                                    responseData?.run {
                                                        ceckDebt(favoriteItem, this, productData)
                                                    }
                                                })
                                                .map { favoriteItem }
                                    }
                                }
                            }


                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { viewState.updateFavorite(it) },
                        { throwable ->
                            throwable.printStackTrace()

                        })
    }

    /**
     * Runs only when the product has a payment-requisite parameter and the response carries an
     * infoMap. The debt is first reset to zero, then each infoMap key equal to a requisite
     * parameter's value sets it. For example, a value of "-99.2" gives 100.0. If no key matches,
     * the item stays at zero; if several match, the last one wins.
     */
    fun ceckDebt(favoriteItem: FavoritePayment?, responseData: EmoneyResponseData?, productData: ProductData?) {
        val debtInfoMap = responseData?.transactionData?.infoMap
        val extendedParameters = productData?.productPaymentDetail?.product?.extendedParameters

        if (isProductHasDebt(productData) && debtInfoMap != null) {
            favoriteItem?.amount = 0.0
            favoriteItem?.setDebt(0.0)
            debtInfoMap.forEach { (mapKey, mapValue) ->
                extendedParameters?.filter { parameter ->
                    parameter.value == mapKey && parameter.isPaymentRequisite == "true"
                }
                        ?.forEach {
                            favoriteItem?.setDebt(true)
                            // A value that does not parse gives an empty string from getSupremum,
                            // and that empty string turns into 0.0 here.
                            favoriteItem?.amount = getSupremum(mapValue).toDoubleOrNull() ?: 0.0
                            favoriteItem?.setDebt(getSupremum(mapValue).toDoubleOrNull() ?: 0.0)
                        }
            }

        }

    }

    /**
     * isPaymentRequisite is a String and is compared with the literal "true", so any other
     * spelling counts as false.
     */
    fun isProductHasDebt(productData: ProductData?): Boolean {
        if (productData == null) return false
        return productData.productPaymentDetail
                ?.product
                ?.extendedParameters
                ?.any { parameter -> parameter.isPaymentRequisite=="true" } ?: false
    }

    /**
     * Takes the absolute value and rounds it up, returning the Double's text. For example, "-12.3"
     * gives "13.0". Text that does not parse gives an empty string.
     */
    private fun getSupremum(max: String): String {
        val maxDouble = try {
            Math.abs(max.toDouble())
        } catch (e: NumberFormatException) {
            null
        }
        return maxDouble?.let { kotlin.math.ceil(it).toString() } ?: ""
    }

    /**
     * Accepts a comma as the decimal separator, then takes the absolute value and rounds it up.
     * For example, "7,01" gives 8.0. Text that does not parse gives 0.0.
     */
    fun getMthAmount(amount: String): Double {
        return amount.replace(Regex(","), ".")
                .let { amountStr ->
                    try {
                        val amountDouble = amountStr.toDouble()
                        ceil(Math.abs(amountDouble).toDouble())
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        0.0
                    }
                }
    }

    /**
     * Replaces only the list used by the next non-database load; it does not trigger a reload.
     */
    fun setFavoriteList(list: List<FavoritePayment>) {
        this.favoriteList = list
    }

    /**
     * The params are sorted by id, and the first param's value is read as an operator id. The last
     * product with that operatorId supplies the serviceId for the transfer request. An empty param
     * list, or no matching product, yields a single null response.
     */
    private fun createPaymentObservable(favoritePayment: FavoritePayment?): Observable<EmoneyResponseData> {
        if (favoritePayment == null) return Observable.just<EmoneyResponseData>(null)

        val productsData = ProductsManager.loadProductsDataFromFile()
        var serviceId: Long? = -1
        val paramsArray = ArrayList<ParamsItem?>()
        // Observable.from is synchronous here, so paramsArray is filled before the next line reads
        // it.
        Observable.from(favoritePayment.params)
                .toSortedList { t1, t2 -> t1!!.id.compareTo(t2!!.id) }
                .toSingle()
                .subscribe({ paramsItems -> paramsArray.addAll(paramsItems!!) }) { it.printStackTrace() }
        if (paramsArray.takeIf { it.isNotEmpty() } == null) return Observable.just<EmoneyResponseData>(null)
        try {
            // If the value does not parse, serviceId stays -1 and normally matches no product.
            serviceId = paramsArray[0]!!.value.toLong()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // the last product whose operator id matches the first sorted parameter wins
        var pData: ProductData? = null
        if (productsData != null) {
            for (productData in productsData.productDatas) {
                if (productData.operatorId != null && productData.operatorId == serviceId) {
                    pData = productData
                }
            }
        }
        // The amount is sent as the Double's text, for example "1500.0".
        return pData?.serviceId?.let { servId ->
            EmoneyRequestData(servId, "${favoritePayment.amount}").apply {
                dataMap = DetailDataMap.createFromFavData(favoritePayment.params)
            }
                    .let {
                        NetworkServices
                                .createEmoneyTransfer(it)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
        } ?: Observable.just<EmoneyResponseData>(null)

    }

    /**
     * A blank name is rejected locally with a toast, and no request is made.
     */
    fun changeGroupName(groupName: String) {
        if (groupName.isBlank()) {
            viewState.showToast(Strings.getInstance().addGroupName())
            return
        }
        viewState.setProgressVisibility(true)
        NetworkServices
                .updateFavoriteGroup(groupName, groupItem?.groupId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            viewState.setProgressVisibility(false)
                            // Only a result of 0 counts as success. The exception thrown for other
                            // results goes to the error callback below, which shows the retry
                            // toast.
                            if (it.result == 0) {
                                viewState.groupNameChanged()
                                // The sticky event reaches this presenter's onEvent and also any
                                // subscriber that registers later.
                                EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_FAVORITE))
                            } else {
                                throw RuntimeException()
                            }
                        }
                ) {
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                    viewState.setProgressVisibility(false)
                }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateEvent) {
        // Only UPDATE_FAVORITE, the group change, triggers a reload from the database.
        if (event.`object` == UpdateEvent.UPDATE_FAVORITE) {
            checkPayments(true)
        }
    }

    /**
     * The service ids are collected up front in the order the payments were picked. The
     * transaction list is assembled by flatMap in completion order, so the two lists are not
     * guaranteed to line up.
     */
    fun createGroupPayment(pickedPayments: List<FavoritePayment>, emoneyData: EmoneyData?) {
        viewState.setProgressVisibility(true)
        val paymentsServiceIdList = ArrayList<Long?>()
        for (favoritePayment in pickedPayments) { //add service IDs
            paymentsServiceIdList.add(favoritePayment!!.serviceId)
        }
        Observable
                .from(pickedPayments)
                .subscribeOn(Schedulers.io())
                .flatMap { favoritePayment ->
                    createPaymentObservable(favoritePayment)
                            .map { emoneyResponseData ->
                                emoneyResponseData?.transactionData
                            }
                            .map { emoneyTransactionData -> emoneyTransactionData ?: TransactionData() }
                            .doOnNext { transactionData ->
                                val priceData = ProductsManager.loadProductsDataFromFile()
                                // first throws when no product has the payment's serviceId, and
                                // that error ends the stream and reaches the toast handler below.
                                transactionData.operatorName = priceData?.productDatas?.first { priceItem ->
                                    priceItem.serviceId == favoritePayment?.serviceId
                                }
                                        ?.productNameFromRes
                                // Sums the server did not return default to the favorite's own
                                // amount.
                                if (transactionData.noComSum == null) {
                                    transactionData.noComSum = "${favoritePayment?.amount}"
                                }
                                if (transactionData.totalSum == null) {
                                    transactionData.totalSum = "${favoritePayment?.amount}"
                                }
                            }
                            .doOnNext { transactionData ->
                                transactionData.mainPaymentDetail = favoritePayment?.params?.getOrNull(1)?.value?.toString()
                                        ?: ""
                                // The second saved param, when present, is shown as the main
                                // payment detail; otherwise an empty string is used.
                                transactionData.isOperatorPayment = true
                            }.doOnError { throwable ->

                            }
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { transactionDataList ->
                            viewState.setProgressVisibility(false)
                            val confirmGroupPaymentFragment = ConfirmGroupPaymentFragment.newInstance(transactionDataList as ArrayList<TransactionData>, emoneyData, null, null, 538, paymentsServiceIdList as ArrayList<Long>)
                            viewState.showNextFragment(confirmGroupPaymentFragment)
                        }
                ) { error ->
                    error.printStackTrace()
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                    viewState.setProgressVisibility(false)
                }
    }
}
