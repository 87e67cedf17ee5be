/*
 * Prechecks Yerevan municipal charges by sending two credit transfer requests per item, one for
 * fines and one for taxes, and zipping both results with the item. precheckPayment fills
 * responseList, and the successResponseList getter narrows it to payable items. The selection
 * handlers keep person tokens in selectedItemIdList and call updateBottomInfo, which recomputes
 * the fee, amount and total shown in the bottom panel. That total is stored in totalAmount, and
 * onGroupPayClicked checks it against the chosen balance before opening group confirmation.
 * Selection and payment act only on responses from the last successful precheck.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.peyment_selector

import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment.ConfirmGroupPaymentFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.municipality.MunicipalityTaxSelectorView
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityTaxAdapterMap
import ru.zaldafen.puntopago.telcell.models.payment.YerevanItem
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func3
import rx.schedulers.Schedulers

private const val TAXES_TYPE = "0"
private const val FINES_TYPE = "1"

/**
 * Card sources always pass. Other sources need a parsed balance strictly greater than the total,
 * and a null or unparsable balance counts as 0.0, so a total of 500.0 against balance "500" fails.
 */
private fun EmoneyData.isBalanceAvailable(totalAmount: Double): Boolean {
    return when (type) {
        EmoneyData.CARD -> true
        else -> {
            val balanceAmount = balance?.toDoubleOrNull() ?: 0.0
            return totalAmount < balanceAmount
        }
    }
}

@InjectViewState
class YerevanPaymentSelectorPresenter(
        private val list: List<YerevanItem>,
        private val productData: ProductData,
        private val payment: YerevanPayment
) : MvpPresenter<MunicipalityTaxSelectorView>() {

  /**
   * Written by updateBottomInfo only while something is selected, and read by onGroupPayClicked
   * for the balance check.
   */
  private var totalAmount: Double = 0.0
  /**
   * Holds the zipped responses from the last successful precheck and is replaced as a whole in the
   * subscriber.
   */
  private val responseList: ArrayList<ZipWithTaxesResponse> = ArrayList()
  /**
   * Holds person tokens, not list positions, so the selection can be matched again after a
   * recheck.
   */
  private val selectedItemIdList = ArrayList<String>()
  /**
   * Kept so that starting a new precheck cancels the one still running.
   */
  private var precheckSubscription: Subscription? = null

  /**
   * The argument order matches the zip call: the fines result comes first, then the taxes result,
   * then the item.
   */
  private val zipTaxesWithFines: Func3<TransactionData, TransactionData, YerevanItem, ZipWithTaxesResponse> =
      Func3 { finesResponse, taxesResponse, yerevanItem ->
        ZipWithTaxesResponse(yerevanItem, finesResponse, taxesResponse)
      }

  fun precheckPayment() {
    viewState.showProgress(true)
    // Resets the bottom panel against an empty response set while the check runs, but keeps the
    // selection so it can be restored afterwards.
    precheckSubscription?.unsubscribe()
    responseList.clear()
    updateBottomInfo()
    // Responses are collected here and copied into responseList only when the whole stream
    // succeeds.
    val newResponses = ArrayList<ZipWithTaxesResponse>()

    // Payment type "1" checks the fines, "0" checks the taxes
    precheckSubscription = Observable.from(list)
        .observeOn(Schedulers.io())
        .flatMap { Observable.zip(getObservableForPayment(it, "1"), getObservableForPayment(it, "0"), Observable.just(it), zipTaxesWithFines) }
        .doOnNext { newResponses.add(it) }
        .map { mapResponseToAdapterItem(it) }
        .toList()
        .map {
          // Sorts the newest year first; a missing or non-numeric year counts as 0 and goes last.
          it.sortedByDescending { it.year?.toIntOrNull() ?: 0 }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          responseList.clear()
          responseList.addAll(newResponses)
          viewState.showList(it)
          viewState.showProgress(false)
          // Keeps only the selected tokens that are still payable, so if A and B were selected and
          // B now fails, only A stays selected.
          val successResponseList = successResponseList
          val selectedIds = successResponseList
              .filter { selectedItemIdList.contains(it.yerevanItem?.person?.token) }
              .map { it.yerevanItem?.person?.token ?: "" }
          selectedItemIdList.clear()
          selectedItemIdList.addAll(selectedIds)
          viewState.setSelectedItems(selectedItemIdList)
          updateBottomInfo()
        }) {
          // On error responseList stays empty because it was cleared when the check started.
          viewState.showList(emptyList())
          selectedItemIdList.clear()
          viewState.showProgress(false)
        }
  }

  /**
   * Each part's fee is its commission when the check succeeded, 0.0 when that part's amount is
   * zero, and null otherwise. Any null part makes totalFee -1.0. For example, a taxes commission
   * of "50" plus fines with amount "0" and a failed check gives 50.0.
   */
  private fun mapResponseToAdapterItem(item: ZipWithTaxesResponse): MunicipalityTaxAdapterMap {
    val serviceName = item.yerevanItem?.serviceName ?: ""
    val taxesAmount = item.yerevanItem?.taxesAmount ?: ""
    val finesAmount = item.yerevanItem?.fineAmount ?: ""
    val taxesFee = if (item.taxesResponse?.isSuccess == true) {
      item.taxesResponse.commission.toDoubleOrNull()
    } else if (item.yerevanItem?.taxesAmount?.toDoubleOrNull() == 0.0) {
      0.0
    } else {
      null
    }
    val finesFee = if (item.finesResponse?.isSuccess == true) {
      item.finesResponse.commission.toDoubleOrNull()
    } else if (item.yerevanItem?.fineAmount?.toDoubleOrNull() == 0.0) {
      0.0
    } else {
      null
    }

    val totalFee = if ((taxesFee != null && finesFee != null)) {
      taxesFee + finesFee
    } else {
      -1.0
    }

    val itemId: String = item.yerevanItem?.person?.token ?: ""
    val details: String = serviceName + " (" + item.yerevanItem?.person?.firstName + " " + item.yerevanItem?.person?.lastName + ")"
    return MunicipalityTaxAdapterMap(itemId, details, taxesAmount, finesAmount, totalFee.toString(), item.yerevanItem?.year)
  }

  /**
   * Builds one credit transfer request for one part of an item. Type "1" sends the fine amount and
   * any other type sends the tax amount. The document number comes from PublicServiceNumber, then
   * IdentificationDocumentNumber, and otherwise empty strings.
   */
  private fun getObservableForPayment(item: YerevanItem, paymentType: String): Observable<TransactionData> {
    val serviceId = productData.serviceId
    val amount = if (paymentType == "1") item.fineAmount else item.taxesAmount
    val phoneNumber = DbHelper.getInstance().accountData.phoneNumber
    // Pair of (document value, document property name)
    val accNumber = payment.paymentPropertyMap["PublicServiceNumber"]?.let { it to "PublicServiceNumber" }
        ?: payment.paymentPropertyMap["IdentificationDocumentNumber"]?.let { it to "IdentificationDocumentNumber" }
        ?: "" to ""

    val requestData = EmoneyRequestData(serviceId, amount)
    requestData.isCredit = true
    requestData.code1 = item.year
    requestData.code11 = paymentType
    requestData.code12 = item.person?.accountNumber ?: ""
    requestData.code13 = item.person?.token ?: ""
    requestData.code2 = phoneNumber
    requestData.code3 = item.person?.firstName ?: ""
    requestData.code31 = item.person?.lastName ?: ""
    requestData.code32 = accNumber.second
    requestData.code33 = accNumber.first
    requestData.code34 = item.serviceName

    // Errors, including a null response hitting the !!, turn into an empty TransactionData, so one
    // failed request does not end the zip or the precheck stream.
    return NetworkServices.createEmoneyTransfer(requestData)
        .subscribeOn(Schedulers.io())
        .map { it!!.transactionData }
        .onErrorReturn { TransactionData() }
  }

  fun onItemSelected(itemId: String) {
    // remove returns false when the token is absent, so a single call toggles the selection.
    if (!selectedItemIdList.remove(itemId)){
      selectedItemIdList.add(itemId)
    }
    viewState.setSelectedItems(selectedItemIdList)
    updateBottomInfo()
  }

  fun onSelectAllClicked() {
    selectedItemIdList.clear()
    // Selects only the payable items, not every row shown in the list.
    successResponseList.forEach { selectedItemIdList.add(it.yerevanItem?.person?.token ?: "") }
    viewState.setSelectedItems(selectedItemIdList)
    updateBottomInfo()
  }

  fun onUnselectAllClicked() {
    selectedItemIdList.clear()
    viewState.setSelectedItems(selectedItemIdList)
    updateBottomInfo()
  }

  private fun updateBottomInfo() {
    val successResponseList = successResponseList

    // The select-all button stays visible while some payable item is unselected, or when nothing
    // is payable.
    viewState.showSelectBtn(selectedItemIdList.size < successResponseList.size || successResponseList.isEmpty())

    if (selectedItemIdList.isNotEmpty()) {
      val selectedSuccessItems = successResponseList.filter { selectedItemIdList.contains(it.yerevanItem?.person?.token) }
      // Adds the commissions of both parts for each selected item; missing or unparsable values
      // count as 0.0.
      val fineFees: Double = selectedSuccessItems
          .fold(0.0) { sum, response -> sum + (response.finesResponse?.commission?.toDoubleOrNull() ?: 0.0) + (response.taxesResponse?.commission?.toDoubleOrNull() ?: 0.0) }

      // Adds the noComSum of both parts, which is the amount before commission.
      val taxesAmount: Double = selectedSuccessItems
          .fold(0.0) { sum, response -> sum + (response.finesResponse?.noComSum?.toDoubleOrNull() ?: 0.0) + (response.taxesResponse?.noComSum?.toDoubleOrNull() ?: 0.0) }

      val total = fineFees + taxesAmount

      viewState.setBottomInfo(fineFees.toString(), taxesAmount.toString(), total.toString(), selectedItemIdList.size.toString())
      viewState.showBottomInfo(true)
      this.totalAmount = total
    } else {
      viewState.showBottomInfo(false)
    }
  }

  // Items whose fines and taxes were both checked successfully (or are zero), excluding items with nothing to pay
  private val successResponseList: List<ZipWithTaxesResponse>
    get() = responseList.filter { it.finesResponse?.isSuccess == true || it.yerevanItem?.fineAmount?.toDoubleOrNull() == 0.0 }
        .filter { it.taxesResponse?.isSuccess == true || it.yerevanItem?.taxesAmount?.toDoubleOrNull() == 0.0 }
        .filter { it.yerevanItem?.fineAmount?.toDoubleOrNull() != 0.0 || it.yerevanItem?.taxesAmount?.toDoubleOrNull() != 0.0 }

  fun onGroupPayClicked(emoneyData: EmoneyData?) {
    val resultList = ArrayList<TransactionData?>()
    // Reads responseList directly and skips parts whose amount is zero. For example, an item with
    // taxes "0" and fines "2000" contributes only its fines response.
    responseList
        .filter { selectedItemIdList.contains(it.yerevanItem?.person?.token) }
        .forEach {
          if (it.yerevanItem?.taxesAmount?.toDoubleOrNull() != 0.0) {
            resultList.add(it.taxesResponse)
          }
          if (it.yerevanItem?.fineAmount?.toDoubleOrNull() != 0.0) {
            resultList.add(it.finesResponse)
          }
        }

    // A null emoneyData also leads to the insufficient-balance toast.
    if (emoneyData != null && emoneyData.isBalanceAvailable(totalAmount)) {
      val fragment = ConfirmGroupPaymentFragment.newInstance(resultList, emoneyData, null, null, 538)
      viewState.switchFragment(fragment)
    } else {
      val balanceErrorMessage = Strings.getInstance().insufficientBalance()
      viewState.showToast(balanceErrorMessage)
    }
  }

  data class ZipWithTaxesResponse(val yerevanItem: YerevanItem?, val finesResponse: TransactionData?, val taxesResponse: TransactionData?)
}
