/*
 * Checks, for each tax year, whether a municipal tax and its fine can be paid, then lets the user
 * choose years and pay them together. precheckPayment sends two check requests for every year item
 * and pairs their results with that item. Only after all years have answered does it store the
 * results in responseList on the main thread and show one row per year. Selection changes go
 * through onItemSelected, onSelectAllClicked and onUnselectAllClicked, and each of them refreshes
 * the bottom totals through updateBottomInfo. onGroupPayClicked needs a finished precheck and a
 * selection: it gathers the selected check results and opens group confirmation when the balance
 * allows.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import android.annotation.SuppressLint
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment.ConfirmGroupPaymentFragment
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityItem
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityTaxAdapterMap
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityYearItem
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func3
import rx.schedulers.Schedulers

// Type 1 skips the balance check; a missing or unparsable balance counts as 0.
internal fun EmoneyData.isBalanceAvailable(totalAmount: Double): Boolean = type == EmoneyData.CARD || totalAmount < (balance?.toDoubleOrNull() ?: 0.0)

/**
 * The year list and the chosen municipality item stay fixed for the presenter's lifetime; the
 * assetType of municipalityTaxItem picks the product used by both check requests.
 */
@InjectViewState
class MunicipalityTaxSelectorPresenter(private val list: List<MunicipalityYearItem>,
                                       private val detailData: DetailData,
                                       private val productData: ProductData,
                                       private val municipalityTaxItem: MunicipalityItem
) : MvpPresenter<MunicipalityTaxSelectorView>() {

    // Holds the running precheck so that a new precheck or onDestroy can cancel it before its
    // results reach the view or responseList.
    private var checkSubscription: Subscription? = null

    override fun onDestroy() {
        checkSubscription?.unsubscribe()
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    fun precheckPayment() {

        // Cancelling an earlier run first keeps two runs from both appending to responseList.
        checkSubscription?.unsubscribe()
        viewState.showProgress(true)
        // Clearing the results before updateBottomInfo leaves no payable years while the checks
        // run, so the select-all button shows. The selected years are kept and are filtered again
        // once the results arrive.
        responseList.clear()
        updateBottomInfo()
        // Each year's fine and tax checks run on the io scheduler. zip waits for both checks plus
        // the item, and toList emits only after every year has answered, so the view receives one
        // complete list. A failed request does not end the stream, because each check turns its
        // errors into a default TransactionData.
        checkSubscription = Observable
                .from<MunicipalityYearItem>(list)
                .observeOn(Schedulers.io())
                .flatMap { item ->

                    Observable
                            .zip(getObservableForFines(item),
                                    getObservableForTaxes(item),
                                    Observable.just(item),
                                    zipTaxesWithFines)

                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { responseList.addAll(it) }
                .map { responses -> responses.map { mapResponseToAdapterItem(it) } }
                .subscribe(
                        {
                            // Rows are sorted by year, newest first, with a non-numeric title
                            // sorting as 0, for example 2022, 2021, 2019. A row is hidden only
                            // when both amounts are exactly the text "0.00"; a value of "0" or
                            // "0.0" would stay.
                            viewState.showList(
                                    it.sortedByDescending { it.title.toIntOrNull() ?: 0 }
                                            .filter { it.fineAmount != "0.00" || it.taxAmount != "0.00" }
                            )
                            viewState.showProgress(false)
                            // Keep only the previously selected years that are still payable
                            val stillSelected = getSuccessResponseList().filter { selectedItemYearList.contains(it.municipalityYear?.year) }.map { it.municipalityYear?.year ?: "" }
                            // Rewriting the selection drops years that are no longer payable, such
                            // as a selected year whose check failed, before the view and the
                            // bottom totals are refreshed.
                            selectedItemYearList.clear()
                            selectedItemYearList.addAll(stillSelected)
                            viewState.setSelectedItems(selectedItemYearList)
                            updateBottomInfo()
                        },
                        {
                            // On any error the screen shows an empty list and the selection is
                            // cleared.
                            viewState.showList(listOf())
                            selectedItemYearList.clear()
                            viewState.showProgress(false)
                        }
                )
    }

    // Builds one row. Each part's commission comes from its check when that check succeeded,
    // counts as 0 when the part's amount is 0, and is unknown otherwise; if either part is unknown
    // the row shows -1.0. Example: a successful tax check with commission "150" and a fine amount
    // of "0" gives "150.0". A failed fine check on a fine amount of "500" gives "-1.0", and so
    // does a commission text that does not parse.
    private fun mapResponseToAdapterItem(item: ZipWithTaxesResponse): MunicipalityTaxAdapterMap {
        val taxesAmount = item.municipalityYear?.taxesAmount ?: ""
        val fineAmount = item.municipalityYear?.fineAmount ?: ""

        val taxesCommission = if(item.taxesResponse?.isSuccess == true) {
            // isSuccess == true implies taxesResponse is not null, which permits the direct access
            // here.
            item.taxesResponse.commission.toDoubleOrNull()
        } else {
            if(item.municipalityYear?.taxesAmount?.toDoubleOrNull() == 0.0) {
                0.00
            } else {
                null
            }
        }

        val finesCommission = if(item.finesResponse?.isSuccess == true) {
            item.finesResponse.commission.toDoubleOrNull()
        } else {
            if(item.municipalityYear?.fineAmount?.toDoubleOrNull() == 0.0) {
                0.00
            } else {
                null
            }
        }

        val amount = if(taxesCommission == null || finesCommission == null) {
            -1.0
        } else {
            taxesCommission + finesCommission
        }

        return MunicipalityTaxAdapterMap(
                id = item.municipalityYear?.year?: "",
                title = item.municipalityYear?.year?: "",
                taxAmount = taxesAmount,
                fineAmount = fineAmount,
                commission = amount.toString()

        )

    }

    // The argument order must match the zip call: fines first, then taxes, then the year item.
    // Reordering the zip sources would swap the two responses in every result.
    private val zipTaxesWithFines = Func3 {
        finesResponse: TransactionData, taxesResponse: TransactionData, municipalityYearItem: MunicipalityYearItem ->
        return@Func3 ZipWithTaxesResponse(municipalityYearItem, finesResponse, taxesResponse)
    }

    private fun getObservableForFines(item: MunicipalityYearItem): Observable<TransactionData> {
        // An assetType of "8" selects product 389, and any other value, including null, selects
        // 388; the tax check uses the same rule.
        val productId = if(municipalityTaxItem.assetType == "8") 389L else 388L

        val amountForCheck =  item.fineAmount
        val assetTypeForCheck = item.taxObjectId?.toString()?: ""
        val phoneNumberForCheck = DbHelper.getInstance().accountData.phoneNumber
        // The fine and tax checks differ only in the amount sent and in code22, which is "1" here
        // and "0" for taxes.
        val checkTaxesRequestData: EmoneyRequestData = EmoneyRequestData(productId, amountForCheck).apply {
            credit = true
            code1 = assetTypeForCheck
            code2 = municipalityTaxItem.assetType ?: ""
            code21 = item.year ?: ""
            code22 = "1"
            code23 = item.accountNumber
            code3 = phoneNumberForCheck
        }

        // A null response throws inside map. That error, or any network error, becomes a default
        // TransactionData, so one failed check never aborts the whole precheck.
        return NetworkServices.createEmoneyTransfer(checkTaxesRequestData)
                .subscribeOn(Schedulers.io())
                .map { it!!.transactionData }
                .onErrorReturn { TransactionData() }
    }

    private fun getObservableForTaxes(item: MunicipalityYearItem): Observable<TransactionData> {
        val productId = if(municipalityTaxItem.assetType == "8") 389L else 388L


        val amountForCheck = item.taxesAmount
        val assetTypeForCheck = item.taxObjectId?.toString()?: ""
        val phoneNumberForCheck = DbHelper.getInstance().accountData.phoneNumber
        val checkTaxesRequestData: EmoneyRequestData = EmoneyRequestData(productId, amountForCheck).apply {
            credit = true
            code1 = assetTypeForCheck
            code2 = municipalityTaxItem.assetType ?: ""
            code21 = item.year ?: ""
            code22 = "0"
            code23 = item.accountNumber
            code3 = phoneNumberForCheck
        }

        return NetworkServices.createEmoneyTransfer(checkTaxesRequestData)
                .subscribeOn(Schedulers.io())

                .map { it!!.transactionData}
                .onErrorReturn { TransactionData() }
    }

    // One year's item together with its fine and tax check results, as built by zipTaxesWithFines.
    data class ZipWithTaxesResponse(
            val municipalityYear: MunicipalityYearItem?,
            val finesResponse: TransactionData?,
            val taxesResponse: TransactionData?
    )

    // Filled only on the main thread after all checks finish, and cleared at the start of each
    // precheck; every selection and total reads from it.
    private val responseList: MutableList<ZipWithTaxesResponse> = mutableListOf()
    // Years the user picked, kept as strings; a null year is stored as the empty string.
    private val selectedItemYearList: MutableList<String> = mutableListOf()

    fun onItemSelected(itemYear: String) {
        /**
         * Toggles the year: remove returns false when the year was not selected, so it is added
         * instead. As a result a year never appears twice through this path.
         */
        if(!selectedItemYearList.remove(itemYear)) {
            selectedItemYearList.add(itemYear)
        }
        viewState.setSelectedItems(selectedItemYearList)
        updateBottomInfo()
    }

    fun onSelectAllClicked() {
        selectedItemYearList.clear()
        // Only payable years are selected, so years with failed checks stay unselected.
        getSuccessResponseList().forEach {
            selectedItemYearList.add(it.municipalityYear?.year ?: "")
        }
        viewState.setSelectedItems(selectedItemYearList)
        updateBottomInfo()
    }

    fun onUnselectAllClicked() {
        selectedItemYearList.clear()
        viewState.setSelectedItems(selectedItemYearList)
        updateBottomInfo()
    }

    // Sum of commission and amount for the current selection. It is written only while the
    // selection is non-empty, and onGroupPayClicked compares it with the balance.
    private var totalAmount = 0.0

    private fun updateBottomInfo() {
        val successResponseList = getSuccessResponseList()
        // The select-all button stays visible while some payable year is unselected, or when there
        // are no payable years at all.
        viewState.showSelectBtn(selectedItemYearList.size < successResponseList.size || successResponseList.isEmpty())
        if(selectedItemYearList.isNotEmpty()) {

            var totalComission =  0.0
            var totalTax =  0.0

            // Only selected years that are also payable add to the sums, but the item count uses
            // the whole selection. Example: one year with fine commission "10", fine sum "500",
            // tax commission "20" and tax sum "1000" gives commission "30.0", amount "1500.0",
            // total "1530.0" and count "1". Values that do not parse count as 0.
            successResponseList
                    .filter { selectedItemYearList.contains(it.municipalityYear?.year) }
                    .forEach {
                        totalComission += it.finesResponse?.commission?.toDoubleOrNull() ?: 0.0
                        totalComission += it.taxesResponse?.commission?.toDoubleOrNull() ?: 0.0

                        totalTax += it.finesResponse?.noComSum?.toDoubleOrNull() ?: 0.0
                        totalTax += it.taxesResponse?.noComSum?.toDoubleOrNull() ?: 0.0
                    }

            viewState.setBottomInfo(
                    totalComission.toString(),
                    totalTax.toString(),
                    (totalComission + totalTax).toString(),
                    selectedItemYearList.size.toString()
            )
            viewState.showBottomInfo(true)

            totalAmount = totalComission + totalTax
        } else {
            viewState.showBottomInfo(false)
        }
    }

    // Years whose checks succeeded (or had nothing to check) and that have something to pay
    private fun getSuccessResponseList(): List<ZipWithTaxesResponse> {
        return responseList
                .filter {
                    // A failed fine check is tolerated only when the fine amount parses to exactly
                    // 0.0; a null or unparsable amount drops the year.
                    if(it.finesResponse?.isSuccess != true) it.municipalityYear?.fineAmount?.toDoubleOrNull() == 0.0 else true
                }
                .filter {
                    if(it.taxesResponse?.isSuccess != true) it.municipalityYear?.taxesAmount?.toDoubleOrNull() == 0.0 else true
                }
                .filter { it.municipalityYear?.fineAmount?.toDoubleOrNull() != 0.0 || it.municipalityYear?.taxesAmount?.toDoubleOrNull() != 0.0}
    }

    fun onGroupPayClicked(emoneyData: EmoneyData?) {
        val allTransactionsList: ArrayList<TransactionData?> = arrayListOf()
        // Reads all of responseList, not only the payable years; every result must carry a year
        // item, or the !! throws.
        responseList.filter { selectedItemYearList.contains(it.municipalityYear!!.year) }.forEach {

            // For each year the tax result is added before the fine result. A part is skipped only
            // when its amount parses to 0.0, so a null or unparsable amount is still included.
            if(it.municipalityYear?.taxesAmount?.toDoubleOrNull() != 0.0) {
                allTransactionsList.add(it.taxesResponse)
            }
            if(it.municipalityYear?.fineAmount?.toDoubleOrNull() != 0.0) {
                allTransactionsList.add(it.finesResponse)
            }
        }

        // A null emoneyData is handled like an insufficient balance. Card-type money skips the
        // balance check; otherwise totalAmount must be strictly below the parsed balance, so
        // 1530.0 passes with a balance of "2000" but not with "1530".
        if(emoneyData != null && emoneyData.isBalanceAvailable(totalAmount)) {
            viewState.switchFragment(ConfirmGroupPaymentFragment.newInstance(allTransactionsList, emoneyData, null, null, 538))
        } else {
            viewState.showToast(Strings.getInstance().insufficientBalance())
        }
    }
}
