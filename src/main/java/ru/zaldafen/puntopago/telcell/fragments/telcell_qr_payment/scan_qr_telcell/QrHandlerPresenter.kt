/*
 * Turns a scanned or typed code into the next payment step: an iiko bill is checked over the
 * network and shown as a payment dialog, a merchant bill opens BillFromMerchantFragment, and any
 * other code is split into a phone number and a pay code. For such a code, a null merchCard leads
 * to phone verification and then a prefilled PaymentEditFragment, while a set merchCard registers
 * the code as a bonus card. The phone, payCode and orgName fields carry state between these steps.
 * Every network call shows a progress dialog and hides it in both callbacks.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell

import android.annotation.SuppressLint
import android.util.Base64

import com.journeyapps.barcodescanner.BarcodeResult

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.MainPropertyData
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardMerch
import ru.zaldafen.puntopago.telcell.models.iiko.IikoRequest
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.StringUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

private const val CURRENCY_KEY = "currency"
private const val ISSUER_ID_KEY = "issuer_id"
/**
 * A code of this length gets a leading "0", and barcodeHandle then reads 8 phone characters and 4
 * pay-code characters from the 13-character result.
 */
const val BARCODE_LENGTH = 12

@InjectViewState
class QrHandlerPresenter(private val merchCard: BonusCardMerch?) : BaseMvpPresenter<QrHandlerView>() {

    var payCode: String = ""
    var phone: String = ""
    var orgName: String? = null

    fun barcodeScanned(barCode: BarcodeResult) {
        var scanStr = barCode.text
        if ("7.1".toFloat() >= 6.3) {
            // An optional "TC" prefix, in any case, is dropped before the type checks run in the
            // order iiko, merchant bill, plain code.
            if (barCode.text.length >= 2 && barCode.text.substring(0, 2).toUpperCase() == "TC") {
                scanStr = barCode.text.substring(2)
            }
        }
        when {
            isIiko(scanStr) -> handleIico(scanStr)
            isBillFromMerchant(scanStr) -> handleBillFromMerchant(scanStr)
            // Example: "123456789012" becomes "0123456789012", giving phone "01234567" and payCode
            // "8901".
            barCode.text.length == BARCODE_LENGTH -> {
                barcodeHandle("0$scanStr")
            }
            else -> barcodeHandle(scanStr)
        }
    }

    fun barcodeScanned(barCode: String) {//set method for manually enter string
        // Inputs under 3 characters are rejected with a toast, which also keeps the two-character
        // prefix check in range.
        if (barCode.length < 3) {
            viewState.showToast(Strings.instance.error())
            return
        }
        var scanStr = barCode
        if (barCode.substring(0, 2).toUpperCase() == "TC") {
            scanStr = barCode.substring(2)
        }
        when {
            isIiko(scanStr) -> handleIico(scanStr)
            isBillFromMerchant(scanStr) -> handleBillFromMerchant(scanStr)
            barCode.length == BARCODE_LENGTH -> {
                barcodeHandle("0$scanStr")
            }
            else -> barcodeHandle(scanStr)
        }
    }

    /**
     * A code shorter than 8 or 12 characters leaves phone or payCode at its earlier value. The
     * bonus-card call gets the whole string, not the split parts.
     */
    fun barcodeHandle(barcode: String) {//get phone and paycode
        if (barcode.length >= 8) phone = barcode.substring(0, 8)
        if (barcode.length >= 12) payCode = barcode.substring(8, 12)
        if (merchCard == null)
            handleQrForPayment()
        else
            handleAddBonusCard(barcode)
    }

    fun handleIico(barcode: String) {
        viewState.showProgressDialog(true)
        val request = IikoRequest()
        // The server receives the raw code Base64-encoded, with characters removed by
        // StringUtils.removeInvalidCharFromBase64.
        request.shopQrCode = StringUtils.removeInvalidCharFromBase64(Base64.encodeToString(barcode.toByteArray(), Base64.DEFAULT))
        NetworkServices.getIiko(request)
                .subscribe({
                    viewState.showProgressDialog(false)
                    if (it.data.result != 0 && it.data.error.isNotEmpty())
                        viewState.showDialog(it.data.error)
                    else if (it.data.result == 0) {
                        // On result 0, the dialog gets the code's sum, its extra value after
                        // Base64 decoding, and the invoice id from the server.
                        val extra = String(Base64.decode(getValueByKey(barcode, "extra"), Base64.DEFAULT))
                        viewState.showIikoPaymentDialog(getValueByKey(barcode, "sum"), extra, it.data.invoiceId.toString())
                    } else
                        viewState.showDialog(Strings.instance.errorRepeatLater())
                }, {
                    viewState.showProgressDialog(false)
                    it!!.printStackTrace()
                    viewState.showDialog(Strings.instance.errorRepeatLater())
                })
    }

    private fun handleAddBonusCard(barcode: String) {
        viewState.showProgressDialog(true)
        // merchCard is non-null here because barcodeHandle takes this branch only when it is set.
        NetworkServices.addBonusCard(merchCard!!.bonusCardsPartnerId, barcode)
                .subscribe({
                    viewState.showProgressDialog(false)
                    viewState.showAddCardSuccessDialog()
                }, {
                    viewState.showProgressDialog(false)
                    viewState.showFullScreenDialog(Strings.instance.addBonusCardError(), it.message
                            ?: Strings.instance.errorRepeatLater())
                })
    }

    private fun handleQrForPayment() {
        viewState.showProgressDialog(true)
        NetworkServices.checkPhoneNumber(phone)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showProgressDialog(false)
                    if (it.data.isSuccess) {
                        // Status 3 with a non-empty organisation name stores that name, and
                        // loadTelcellPayment then shows it as the merchant name. Every success
                        // leads on to the payment screen.
                        if (it.data?.status == 3) {
                            if (it.data.orgName != null && it.data.orgName.isNotEmpty())
                                orgName = it.data?.orgName
                        }
                        loadTelcellPayment()
                    } else {
                        // A failure shows the server's error text if there is one, or the
                        // no-account message.
                        if (it.data.error != "" && it.data.error != null)
                            viewState.showDialog(it.data.error)
                        else
                            viewState.showDialog(Strings.instance.notHaveAcct())
                    }
                }, {
                    it.printStackTrace()
                    viewState.showProgressDialog(false)
                    viewState.showDialog(Strings.instance.errorRepeatLater())
                })
    }

    private fun handleBillFromMerchant(barCode: String) {
        val fragment = BillFromMerchantFragment.newInstance(barCode)
        viewState.showNextFragment(fragment)
    }

    @SuppressLint("CheckResult")
    fun loadTelcellPayment() {
        viewState.showProgressDialog(true)

        ProductsManager.getTelcellIdOperator()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showProgressDialog(false)
                    val detailData = DetailData(0, 0, phone)
                    detailData.mainPropertyData = MainPropertyData(true)
                    val detailData1 = DetailDataMap()
                    detailData1.add(detailData)
                    // The merchant-name pair exists only when orgName is set, so fixedPropList is
                    // null otherwise.
                    val additionalDate = orgName?.let {
                        Pair(Strings.instance.merchantName(), orgName!!)
                    }
                    val fragment = PaymentEditFragment.newInstance(it, null, null,
                            fixedMap = detailData1, fixedPropList = additionalDate?.let { arrayListOf(it) })
                    viewState.showNextFragment(fragment)
                }, {
                    viewState.showProgressDialog(false)
                    it.printStackTrace()
                    viewState.showDialog(Strings.instance.errorRepeatLater())
                })
    }

    /**
     * Opens the Telcell operator's payment form with no phone or merchant filled in.
     */
    fun inputClicked() {
        viewState.showProgressDialog(true)

        ProductsManager.getTelcellIdOperator()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showProgressDialog(false)
                    val fragment = PaymentEditFragment.newInstance(it, null, null)
                    viewState.showNextFragment(fragment)
                }, {
                    viewState.showProgressDialog(false)
                    it.printStackTrace()
                    viewState.showDialog(Strings.instance.errorRepeatLater())
                })
    }

    /**
     * The two markers never overlap, because "bill_customqr:issuer" does not contain
     * "bill:issuer".
     */
    private fun isIiko(scannedStr: String) = scannedStr.contains("bill:issuer")
    private fun isBillFromMerchant(scannedString: String) = scannedString.contains("bill_customqr:issuer")

    /**
     * Reads "key=value&key=value" text by splitting each "&" segment at "=". A segment with no "="
     * gives an empty value, the last matching key wins, and a missing key returns "". For example,
     * "a=1&sum=100" with key "sum" returns "100".
     */
    private fun getValueByKey(rawText: String, key: String): String {
        val massiv = rawText.split("&")
        var value = ""
        massiv.forEach {
            val parts1 = it.split("=")
            val title = parts1[0]
            val value1 = parts1.getOrElse(1) { "" }
            if (title ==  key) {
                value = value1
            }
        }
        return value
    }
}
