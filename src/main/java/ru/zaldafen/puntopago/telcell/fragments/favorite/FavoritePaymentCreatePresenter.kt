/*
 * Turns a saved favorite payment into the next payment screen. favoriteByIdPicked finds the
 * favorite in the local database cache, or fetches it from the network, and hands it to
 * favoritePicked. favoritePicked sorts the favorite's params, reads the first one as a product id,
 * and finds the matching product and button in the products file. It then branches on the
 * product's flags: a wallet transfer, a credit info lookup, a precheck screen, a receipt screen,
 * an edit screen or a generic e-money transfer. Every outcome reaches the view only through
 * viewState's showProgress, showToast and showNextFragment, and network results are observed on
 * the Android main thread.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite

import java.util.concurrent.TimeUnit

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.fragments.receipt.ReceiptFragment
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.InecoSelectorCustomJson
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.MainPropertyData
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData
import ru.zaldafen.puntopago.telcell.models.ineco.CustomsFull
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.ParamsItem
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.ProductsManager

import moxy.InjectViewState
import moxy.MvpPresenter

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class FavoritePaymentCreatePresenter : MvpPresenter<FavoritePaymentCreateView>() {
    /**
     * The database read and any network fetch run on the io scheduler. Results and errors come
     * back on the main thread, where the progress indicator is hidden before anything else
     * happens.
     */
    fun favoriteByIdPicked(favoriteId: String) {
        viewState.showProgress(true)
        // firstOrDefault emits the first cached favorite whose favoriteId, as a string, equals
        // favoriteId. It emits null when none matches or the cache is empty, and that null makes
        // the next step fetch the favorite with NetworkServices.getFavoriteById.
        Observable.fromCallable<java.util.ArrayList<FavoritePayment>> { DbHelper.getInstance().favoriteItems }
                .subscribeOn(Schedulers.io())
                .flatMap { list ->
                    Observable.from(list)
                }
                .firstOrDefault(null, { payment ->
                    (if (payment != null) payment.favoriteId.toString() else null) == favoriteId
                })
                .flatMap { payment ->
                    return@flatMap if (payment == null) NetworkServices.getFavoriteById(favoriteId)
                    else Observable.just(payment)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { favoritePayment ->
                            viewState.showProgress(false)
                            // Progress is off at this point, but favoritePicked turns it on again
                            // for the branches that make further requests.
                            favoritePicked(favoritePayment)
                        },
                        { err ->
                            viewState.showProgress(false)
                            // A failure in the database read, the lookup or the fetch ends here
                            // with the generic retry-later message.
                            val errMsg = Strings.getInstance().errorRepeatLater()
                            viewState.showToast(errMsg)
                            err.printStackTrace()
                        }
                )
    }

    /**
     * Resolves the product behind a favorite and opens the screen for its kind. The product id is
     * the value of the param with the lowest id. After the lookups, the product's flags are tested
     * in the order written and the first true one picks the flow, so a product with several flags
     * follows the earliest matching branch.
     */
    fun favoritePicked(favoritePayment: FavoritePayment) {
        val paramsList = ArrayList<ParamsItem>()
        // Observable.from has no scheduler here, so the sort runs synchronously and paramsList is
        // already filled when its size is checked. For example, params with ids 2, 0, 1 end up in
        // the order 0, 1, 2.
        Observable.from(favoritePayment.params)
                .toSortedList { item1, item2 -> item1.id.compareTo(item2.id) }
                .toSingle()
                .subscribe({ paramsList.addAll(it) }, { err -> err.printStackTrace() })

        // With no params there is no product id to resolve, so only a toast is shown; no progress
        // indicator has been started yet.
        if (paramsList.size == 0) {
            val errMsg = Strings.getInstance().errorRepeatLater()
            viewState.showToast(errMsg)
        } else {
            // The value stays -1 when the first param is not a number, so the search below can
            // then match only a product whose id is -1.
            var productId: Long = -1
            try {
                productId = paramsList[0].value.toLong()


            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            val productData = ProductsManager.loadProductsDataFromFile()

            var dataProd: ProductData? = null
            var data: ButtonData? = null

            if (productData != null) {
                // The loop has no break, so when several products share the id, the last one wins.
                for (pData in productData.productDatas) {
                    if (pData.productPaymentDetail?.product?.id != null &&
                            pData.productPaymentDetail?.product?.id == productId
                    ) {
                        dataProd = pData
                    }
                }
                // This loop also has no break. The last button whose non-zero service id equals
                // the favorite's service id, or whose productId equals productId, is kept. It may
                // stay null and is passed on as is.
                for (pData in productData.buttons) {
                    if (pData.serviceId != 0L &&
                            favoritePayment.serviceId != null &&
                            pData.serviceId == favoritePayment.serviceId ||
                            pData.productId == productId
                    ) {
                        data = pData
                    }
                }
            }

            // Only a found product that has a service id can continue; otherwise the final else
            // shows the retry-later toast.
            if (dataProd != null && dataProd.serviceId != null) {
                // This is the second param in the favorite's own unsorted order. It is used as the
                // phone in the wallet branch and passed as the main detail to the other screens.
                val param1 = favoritePayment.params[1].value

                // Progress is turned on before branching, and each branch turns it off on its own
                // completion or error paths.
                viewState.showProgress(true)
                // The request sum is the favorite's amount as text. It is sent by the generic
                // transfer and copied into the totals when a transfer response is not successful.
                val emoneyRequestData = EmoneyRequestData(
                        dataProd!!.serviceId!!,
                        favoritePayment.amount.toString(),
                )
                val tempDetail = DetailDataMap.createFromFavData(favoritePayment.params)
                // Adds empty slots for the properties the product marks to skip, so the request
                // map holds an entry for each of them.
                addOptionalProperties(dataProd, tempDetail)
                emoneyRequestData.dataMap = tempDetail


                // The cached balance lookup has no scheduler, so it completes synchronously. The
                // matching account is stored with Prefs.setPaymentId before any transfer below
                // starts. A null or zero source id leaves the stored value untouched.
                val accountId = favoritePayment.paymentSourceId
                if (accountId != null && accountId != 0L) {
                    Observable.fromCallable<BalanceData> { DbHelper.getInstance().balanceData }
                            .flatMap { balanceResponse ->
                                Observable.from(balanceResponse.emoneyAccount.dataList)
                            }
                            .firstOrDefault(null, {
                                it.accountId == accountId
                            })
                            .subscribe(
                                    { data ->
                                        Prefs.setPaymentId(data.account)
                                    },
                                    {}
                            )
                }

                if (dataProd.isTelcellWallet) {
                    // Adds the +374 prefix unless the value already contains it, so 91123456
                    // becomes +37491123456.
                    val phone = if (!param1.contains("+374"))
                        "+374$param1" else param1
                    // If no response arrives within 120 seconds, the timeout sends the request to
                    // the error handler.
                    NetworkServices.createTelcellTransfer(
                            favoritePayment.amount.toString(),
                            phone
                    )
                            .subscribeOn(Schedulers.io())
                            .timeout(120, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { response ->
                                        viewState.showProgress(false)
                                        // Both successful and unsuccessful transactions open the
                                        // confirm screen. The unsuccessful one first gets its
                                        // total and no-commission sums set to the requested
                                        // amount, so the screen shows the favorite's amount.
                                        if (response?.transactionData != null) {
                                            response.transactionData!!.mainPaymentDetail = phone
                                            if (response.transactionData!!.isSuccess) {
                                                response.transactionData!!.isTelcellWallet = true
                                                val fragment = PaymentConfirmFragment.newInstance(
                                                        response.transactionData!!,
                                                        dataProd!!,
                                                        favoritePayment,
                                                        true,
                                                        favoritePayment.metaList
                                                )
                                                viewState.showNextFragment(fragment)
                                            } else {
                                                response.transactionData!!.isTelcellWallet = true
                                                response.transactionData!!.totalSum = emoneyRequestData.sum
                                                response.transactionData!!.noComSum = emoneyRequestData.sum

                                                val fragment = PaymentConfirmFragment.newInstance(
                                                        response.transactionData!!,
                                                        dataProd!!,
                                                        favoritePayment,
                                                        true,
                                                        favoritePayment.metaList
                                                )

                                                viewState.showNextFragment(fragment)
                                            }
                                        } else if (response?.errorData != null
                                                && response.errorData!!.size > 0
                                        ) {
                                            // Without transaction data, the first server error
                                            // text is shown; with neither transaction data nor
                                            // errors, the generic message is shown.
                                            val errMessage = response.errorData!![0].text
                                            viewState.showToast(errMessage)
                                        } else {
                                            val err = Strings.getInstance().errorRepeatLater()
                                            viewState.showToast(err)
                                        }
                                    },
                                    { err ->
                                        err.printStackTrace()
                                        viewState.showProgress(false)
                                        val errMsg = Strings.getInstance().errorRepeatLater()
                                        viewState.showToast(errMsg)
                                    }
                            )
                }

                else if (dataProd.isInecoCredit == true) {
                    // Builds its own map from the params, without the optional slots added to
                    // tempDetail. It reads entries 0, 1 and 2 as user param, nat code and
                    // language, and a missing language becomes an empty string.
                    val detailDataMapTemp = DetailDataMap.createFromFavData(favoritePayment?.params)
                    val customerId = dataProd?.serviceId
                    val userParam = detailDataMapTemp[0]?.value
                    val natCode = detailDataMapTemp[1]?.value
                    val lang = detailDataMapTemp[2]?.value ?: ""


                    // The request names the bank and the credit product info method, and it
                    // carries the product's service id as the customer id.
                    val customSelectorJson = InecoSelectorCustomJson(
                            true,
                            customerId,
                            "InecoBank",
                            "GetCreditProductInfo",
                            userParam,
                            natCode,
                            lang
                    )
                    viewState.showProgress(true)
                    NetworkServices.customApiRequest(customSelectorJson)

                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext { response ->
                                if (!response.isSuccess) {
                                    // Throwing here turns an unsuccessful response into onError,
                                    // so it reaches the toast handler instead of opening the
                                    // precheck screen.
                                    throw RuntimeException("response not success")
                                }
                            }
                            .subscribe(
                                    { response ->
                                        viewState.showProgress(false)
                                        // Any null link in this chain gives an empty info list
                                        // through setupProperties.
                                        val customs = response?.selector?.info?.customsFull
                                        val additionalInfoList = setupProperties(customs)
                                        val fragment = PrecheckFragment.newInstance(
                                                detailDataMapTemp,
                                                "",
                                                param1,
                                                dataProd,
                                                keyValues = additionalInfoList,
                                                favSum = favoritePayment.amount.toString(),
                                                favoritePayment = favoritePayment
                                                )

                                        viewState.showNextFragment(fragment)
                                    },
                                    { err ->
                                        viewState.showProgress(false)
                                        val errMsg = Strings.getInstance().errorRepeatLater()
                                        viewState.showToast(errMsg)
                                        err.printStackTrace()
                                    }
                            )

                } else if (dataProd.isDefaultPrecheck) {
                    // Builds a fresh map with the same optional slots instead of reusing
                    // tempDetail, and opens precheck without any network call.
                    val tempDetailData = DetailDataMap.createFromFavData(favoritePayment.params)
                    addOptionalProperties(dataProd, tempDetailData)
                    val fragment = PrecheckFragment.newInstance(
                            tempDetailData,
                            "",
                            param1,
                            dataProd,
                            favSum = favoritePayment.amount.toString(),
                            favoritePayment = favoritePayment
                    )
                    viewState.showProgress(false)
                    viewState.showNextFragment(fragment)
                } else if (dataProd.isArmPublicServices()) {
                    // The receipt screen gets the button found above, which may be null.
                    val fragment = ReceiptFragment.newInstance(
                            dataProd,
                            data,
                            null,
                            favoritePayment,
                            favoritePayment.metaList
                    )
                    viewState.showProgress(false)
                    viewState.showNextFragment(fragment)
                } else if (dataProd.isCardToCard) {
                    viewState.showProgress(false)
                    viewState.showNextFragment(
                            PaymentEditFragment.newInstance(
                                    dataProd,
                                    data,
                                    param1,
                                    favoritePayment
                            )
                    )

                } else if (dataProd.isAnyBankAccount) {
                    // The handler hides the progress indicator itself before it opens the edit
                    // screen.
                    handleBankTransferFavoriteClick(
                            dataProd,
                            data,
                            param1,
                            favoritePayment
                    )



                } else {

                    // Progress stays on until showConfirm or one of the error paths below turns it
                    // off.
                    NetworkServices.createEmoneyTransfer(emoneyRequestData)
                            .subscribeOn(Schedulers.io())
                            .timeout(120, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { response ->
                                        if (response.transactionData != null) {
                                            // This local hides the outer button data; it holds the
                                            // transaction that is passed to showConfirm.
                                            val data = response.transactionData!!
                                            data.mainPaymentDetail = param1
                                            // An unsuccessful transaction still goes to confirm,
                                            // with both sums set to the requested amount.
                                            if (!data.isSuccess) {
                                                data.totalSum = emoneyRequestData.sum
                                                data.noComSum = emoneyRequestData.sum
                                            }
                                            showConfirm(favoritePayment, data)
                                        } else if (
                                                response.errorData != null
                                                && response.errorData!!.isNotEmpty()
                                                && response.errorData!![0].text != null
                                        ) {
                                            // This runs only when the first error has a non-null
                                            // text; otherwise the generic message below is shown.
                                            viewState.showToast(response.errorData!![0].text)
                                            viewState.showProgress(false)
                                        } else {
                                            val err = Strings.getInstance().errorRepeatLater()
                                            viewState.showToast(err)
                                            viewState.showProgress(false)
                                        }
                                    },
                                    { err ->
                                        err.printStackTrace()
                                        val errMsg = Strings.getInstance().errorRepeatLater()
                                        viewState.showToast(errMsg)
                                        viewState.showProgress(false)
                                    }
                            )

                }
            } else {
                val errMsg =Strings.getInstance().errorRepeatLater()
                viewState.showToast(errMsg)
            }
        }
    }

    /**
     * Converts the credit info's custom items into KeyValue rows whose third value is 0. A null
     * container or a null item list gives an empty list, null items are dropped, and null keys or
     * values become empty strings.
     */
    private fun setupProperties(customsFull: CustomsFull?): ArrayList<KeyValue> {
        if (customsFull == null) return arrayListOf()
        val customsItems = customsFull.item
        val list = arrayListOf<KeyValue>()
        if(customsItems == null ) return list
        val res = customsItems.filterNotNull()
        res.forEach {
            val key = it.key ?: ""
            val value = it.value ?: ""
            list.add(KeyValue(key, value, 0))
        }
        return list
    }

    /**
     * Adds an empty DetailData slot for each schema property whose id is named by an extended
     * parameter with key SkipPropertyConfig, unless the map already has an entry with that
     * property's group and index. For example, a named property that converts to group 0, index 3
     * on a map holding indexes 0 to 2 adds DetailData(0, 3, ""). A null map gets nothing, since
     * the none() check yields null rather than true.
     */
    private fun addOptionalProperties(
            dataProd: ProductData,
            detailDataMap: DetailDataMap?
    ) {
        val properties = dataProd.productPaymentDetail?.product?.propertySchema?.properties ?: emptyList()
        val skipKeys = dataProd.productPaymentDetail?.product?.extendedParameters
                ?.filter { it.key == "SkipPropertyConfig" }
                ?.map { it.propertyToSkipKey } ?: emptyList()
        val filteredProperties = properties.filter { it.id in skipKeys }
        if (filteredProperties.isEmpty()) {
            return
        }
        // Slots are collected first and added afterwards, so the map is not changed while its
        // values are still being checked.
        val propetiesToAdd = mutableListOf<ProductData.ProductPaymentDetail.Product.PropertySchema.Property>()
        for (property in filteredProperties) {
            if (detailDataMap?.values?.none { it.index == property.serverConvert.index.toLong() && it.groupIndex == property.serverConvert.group.toLong() } == true) {
                propetiesToAdd.add(property)
            }
        }
        for (prop in propetiesToAdd) {
            detailDataMap?.add(
                    DetailData(
                            prop.serverConvert.group.toLong(),
                            prop.serverConvert.index.toLong(),
                            ""
                    )
            )
        }
    }


    /**
     * Opens the confirm screen after a generic transfer. It reads the product id from the first
     * sorted param again, but matches it against each product's operatorId and stops at the first
     * hit. The progress indicator is hidden on every exit.
     */
    private fun showConfirm(favoritePayment: FavoritePayment, transData: TransactionData) {
        val paramsList = ArrayList<ParamsItem>()
        // This runs synchronously, so paramsList is filled before its size is checked.
        Observable.from(favoritePayment.params)
                .toSortedList { item1, item2 -> item1.id.compareTo(item2.id) }
                .toSingle()
                .subscribe({ paramsList.addAll(it) }, { err -> err.printStackTrace() })

        // Without params, it only hides the progress indicator and opens no screen.
        if (paramsList.size == 0) {
            viewState.showProgress(false)
            return
        }

        val productId = paramsList[0].value.toLong()
        val data = ProductsManager.loadProductsDataFromFile()
        var dataProd: ProductData? = null

        if (data != null) {
            for (pData in data.productDatas) {
                if (pData.operatorId != null && pData.operatorId == productId) {
                    dataProd = pData
                    break
                }
            }
        }

        if (dataProd == null) {
            val errMsg = Strings.getInstance().errorRepeatLater()
            viewState.showToast(errMsg)
            viewState.showProgress(false)
            return
        }

        viewState.showProgress(false)
        val fragment = PaymentConfirmFragment.newInstance(
                transData,
                dataProd,
                favoritePayment,
                true,
                favoritePayment.metaList
        )
        viewState.showNextFragment(fragment)
    }

    /**
     * Returns the value of the first param whose id equals index, or null when none does.
     */
    private fun getValue(favoritePayment: FavoritePayment, index: Int): String? {
        favoritePayment
                .params
                .forEach {
                    if (it.id == index)
                        return it.value
                }
        return null
    }

    /**
     * Opens the edit screen for a bank-account favorite with a reordered detail map, hiding
     * progress first.
     */
    private fun handleBankTransferFavoriteClick(
            dataProd: ProductData,
            data: ButtonData?,
            param1: String,
            favoritePayment: FavoritePayment?
    ) {
        viewState.showProgress(false)

        val map = DetailDataMap.createFromFavData(favoritePayment?.params)
        // rotate the values of entries 0, 1 and 2
        val dataOne = map[2]
        map[2] = DetailData(
                2L,
                2L,
                map[1]?.value
        )
        map[1] = DetailData(
                1L,
                1L,
                map[0]?.value
        )
        map[0] = DetailData(
                0L,
                0L,
                dataOne?.value
        )


        // Every entry except key 3 gets MainPropertyData(true), including any entries beyond key
        // 3.
        for (i in map.entries) {
            if (i.key != 3) {
                i.value.mainPropertyData = MainPropertyData(true)
            }
        }

        viewState.showNextFragment(
                PaymentEditFragment.newInstance(
                        dataProd,
                        data,
                        param1,
                        favoritePayment,
                        map
                )
        )
    }
}
