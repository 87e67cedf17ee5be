/*
 * Drives the fixed-amount payment screen. On first attach it turns a product's tagged extended
 * parameters into a list of amounts. When one is clicked, it checks the amount against the locally
 * stored balance and then sends an e-money transfer. Parking selections go through
 * armParkingClicked instead, which prices the chosen places and adds place codes to the request.
 * Both transfer paths run the call on the IO scheduler with a 120-second timeout and return to the
 * main thread. There they hide progress and report either nextFragment or an error message.
 */
package ru.zaldafen.puntopago.telcell.fragments.fix_sum_scenario

import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class FixSumPresenter(val productData: ProductData?, val detailDataMap: DetailDataMap?) : BaseMvpPresenter<FixSumView>() {

    /**
     * Only extended parameters whose key equals this tag become amount options in getFixSumList.
     */
    private val keyTag = "AccountAmountSelectByClientOption"

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Road-police and parking products get no amount list here, and a null productData shows
        // nothing at all.
        productData?.let {
            if (!it.isRoadPolice && !it.isArmParking) {
                viewState.showData(getFixSumList(it))
            }
        }
    }

    /**
     * Parameters keep their list order; order is copied into each KeyValue but not sorted. A null
     * link anywhere from productData down to extendedParameters yields an empty list.
     */
    private fun getFixSumList(productData: ProductData?): List<KeyValue> {
        val result: MutableList<KeyValue> = mutableListOf()
        productData?.productPaymentDetail?.product?.extendedParameters?.let { list ->
            list.filter { it.key == keyTag }.forEach {
                KeyValue(
                    productData.productPaymentDetail.product.getResourceText(it.title),
                    it.value,
                    it.order.toInt()
                ).let { result.add(it) }
            }
        }

        return result
    }

    fun itemClicked(keyValue: KeyValue) {
        // Stops before any network call if the amount cannot be parsed or exceeds the balance,
        // because checkBalance has already shown the toast.
        if (!checkBalance(keyValue.value)) return

        // productData must be non-null here, otherwise the !! throws before progress is shown.
        val requestData = EmoneyRequestData(productData!!.serviceId, keyValue.value)
        // The presenter's detail map is set on the request only when one was supplied; otherwise
        // the request keeps its own value.
        if (detailDataMap != null) requestData.dataMap = detailDataMap

        viewState.showProgress()
        // A call that takes longer than 120 seconds fails with a timeout and reaches the error
        // handler, which shows the generic retry message.
        NetworkServices.createEmoneyTransfer(requestData)
            .subscribeOn(Schedulers.io())
            .timeout(120, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.hideProgress()
                if (it != null && it.transactionData != null) {
                    // Success needs both the flag and a transaction code, so a successful flag
                    // with a null code is handled as a failure.
                    if (it.transactionData!!.isSuccess && it.transactionData!!.transCode != null) {
                        viewState.nextFragment(it.transactionData!!)
                    } else {
                        // An externalError that is null, empty or the text "null" falls back to
                        // the generic retry message.
                        if (it.transactionData!!.externalError != null && it.transactionData!!.externalError != ""
                            && it.transactionData!!.externalError != "null"
                        )
                            viewState.showToast(it.transactionData!!.externalError!!)
                        else
                            viewState.showToast(Strings.getInstance().errorRepeatLater())
                    }
                } else if (it != null && it.errorData != null && it.errorData!!.size > 0)
                    // Only the first error entry is shown.
                    viewState.showToast(it.errorData!!.get(0)!!.text!!)
                else viewState.showToast(Strings.getInstance().errorRepeatLater())
            }, {
                it.printStackTrace()
                viewState.hideProgress()
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })
    }

    fun checkBalance(sum: String): Boolean {
        var sum1: Double? = null
        var balance: Double? = null
        try {
            sum1 = sum.toDouble()
            val balanceData = DbHelper.getInstance().balanceData
            val accountId = Prefs.getSelectedAccountId()
            if (balanceData != null) {
                if (balanceData.emoneyAccount != null && balanceData.emoneyAccount!!.dataList != null) {
                    for (accountAmountData in balanceData.emoneyAccount!!.dataList!!) {
                        if (accountAmountData.accountId == accountId!!) {
                            // An account balance that does not parse leaves balance null, so the
                            // total balance is used below.
                            balance = accountAmountData.balance.toDoubleOrNull()
                            break
                        }
                    }
                    // selected account not listed: use the total balance
                    if (balance == null)
                        balance = balanceData.balance
                } else {
                    balance = balanceData.balance
                }
            } else {
                // Missing cached balance data is reported as insufficient balance, not as an
                // invalid value.
                viewState.showToast(Strings.getInstance().insufficientBalance())
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Any value still null here, whether the sum failed to parse or no balance was found, is
        // reported as incorrectValue.
        if (sum1 != null && balance != null) {
            if (sum1 > balance) {
                viewState.showToast(Strings.getInstance().insufficientBalance())
                return false
            }
        } else {
            viewState.showToast(Strings.getInstance().incorrectValue())
            return false
        }

        return true
    }

    /**
     * Builds a parking transfer from a row map with "Id", "Count", "Cost" and "Commission"
     * entries. The detailDataMap parameter shadows the presenter property, so the property is not
     * read here. No balance check blocks the call; instead, the comparison with balance is passed
     * to createEmoneyTransfer.
     */
    fun armParkingClicked(
        item: Map<String, String>,
        detailDataMap: DetailDataMap?,
        balance: Double
    ) {
        // A missing or non-numeric commission counts as 0.0.
        val commission = item["Commission"]?.toDoubleOrNull() ?: 0.0
        val placeId = item["Id"]
        val placeCount = item.get("Count")

        var sum = 0
        try {
            // The amount is Count times Cost as whole numbers: Count "2" and Cost "300" give 600.
            // A missing Count gives 0, and a missing Cost multiplies by 0. A non-integer value
            // throws, is caught and leaves sum at 0.
            sum = item["Count"]?.toInt()?.times(item["Cost"]?.toInt() ?: 0) ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val requestData = EmoneyRequestData(productData!!.serviceId, sum.toString())
        if (detailDataMap != null) {
            // The loop variable shadows the item parameter. If several entries have group 0 and
            // index 0, the last one becomes code1.
            for (item in detailDataMap.values) {
                if (item.groupIndex == 0L && item.index == 0L) {
                    requestData.code1 = item.value
                }
            }
        }

        requestData.code11 = placeId
        requestData.code12 = placeCount

        requestData.code2 = DbHelper.getInstance().accountData.phoneNumber

        // These pairs are attached to the response, together with code1 as mainPaymentDetail, so
        // the next screen receives them.
        val extList: ArrayList<Pair<String, String>> = arrayListOf()
        extList.add(Pair("Id", placeId ?: ""))
        extList.add(Pair("Count", placeCount ?: ""))
        extList.add(Pair("code1", requestData.code1 ?: ""))

        viewState.showProgress()
        // The second argument is true when amount plus commission exceeds balance; for example,
        // 600 + 15.0 > 500.0 gives true.
        NetworkServices.createEmoneyTransfer(requestData, sum + commission > balance)
            .subscribeOn(Schedulers.io())
            .timeout(120, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.hideProgress()
                if (it != null && it.transactionData != null) {
                    val responseData = it.transactionData
                    responseData!!.extList = extList
                    responseData.mainPaymentDetail = requestData.code1
                    // Unlike itemClicked, success needs no transCode here. Failure goes to a
                    // dialog with errorMessage, which must be non-null.
                    if (responseData.isSuccess)
                        viewState.nextFragment(responseData)
                    else
                        viewState.showDialog(it.errorMessage!!)
                } else if (it != null && it.errorData != null && it.errorData!!.size > 0)
                    viewState.showToast(it.errorData!!.get(0)!!.text!!)
                else viewState.showToast(Strings.getInstance().errorRepeatLater())
            }, {
                it.printStackTrace()
                viewState.hideProgress()
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })
    }
}
