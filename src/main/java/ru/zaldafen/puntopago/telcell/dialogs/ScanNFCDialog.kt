/*
 * A MaterialDialog shows an NFC hint while the hosting activity passes scanned tags to
 * readFromNFC; the activity learns when the dialog starts and when it is dismissed through
 * DialogVisibilityView. The tag's first NDEF record must be a well-known text record. Its text is
 * sent as the cash code on an IO thread, and the answer is handled on the main thread. A
 * successful answer with an invoice id becomes a bill notification for MainActivity's notification
 * presenter and closes the dialog. Any failure replaces the hint with a message and leaves the
 * dialog open for another scan.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.nfc.NdefRecord
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import com.afollestad.materialdialogs.MaterialDialog

import java.nio.charset.Charset

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.NotificationAdapterMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Waits for the cash desk's NFC tag (MainActivity hands it over while this dialog is shown under
 * the tag "NfcDemo"), sends the cash code of its NDEF text record and opens the bill the desk
 * issues.
 */
class ScanNFCDialog : AppCompatDialogFragment() {

    interface DialogVisibilityView {
        fun onDialogDisplayed()
        fun onDialogDismissed()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val materialDialog = MaterialDialog.Builder(requireContext())
            .customView(R.layout.dialog_scan_nfc, false)
            .cancelable(true)
            .autoDismiss(false)
            .build()
        materialDialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return materialDialog
    }

    override fun onStart() {
        super.onStart()
        (activity as? DialogVisibilityView)?.onDialogDisplayed()
        dialog?.findViewById<TextView>(R.id.nfc_message)?.text = Strings.getInstance().nfcTagHint()
        dialog?.findViewById<TextView>(R.id.dialog_close)?.apply {
            text = Strings.getInstance().close()
            setOnClickListener { dismiss() }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? DialogVisibilityView)?.onDialogDismissed()
    }

    fun readFromNFC(tag: Tag) {
        // Ndef.get returns null for tags without NDEF, and cachedNdefMessage can be null too;
        // either case, or an empty message, gives a null record.
        val record = Ndef.get(tag)?.cachedNdefMessage?.records?.firstOrNull()
        // Only a text record is accepted; anything else shows the generic retry message and sends
        // no request.
        if (record == null || record.tnf != NdefRecord.TNF_WELL_KNOWN || !record.type.contentEquals(NdefRecord.RTD_TEXT)) {
            showMessage(Strings.getInstance().errorRepeatLater())
            return
        }
        sendCashCode(textOf(record.payload))
    }

    /**
     * NDEF text record payload: a status byte (bit 7 set for UTF-16, bits 0-5 the language code
     * length), the language code, then the text.
     */
    private fun textOf(payload: ByteArray): String {
        // Example: status byte 0x02 has bit 7 clear, so the text is UTF-8, and its language length
        // is 2. For a 9-byte payload the text starts at byte 3 and is 6 bytes long.
        val charset = if (payload[0].toInt() and 0x80 == 0) Charsets.UTF_8 else Charset.forName("UTF-16")
        val languageLength = payload[0].toInt() and 0x3F
        return String(payload, 1 + languageLength, payload.size - 1 - languageLength, charset)
    }

    private fun sendCashCode(cashCode: String) {
        dialog?.findViewById<ProgressBar>(R.id.nfc_progress)?.visibility = View.VISIBLE
        NetworkServices.sendNFCData(cashCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response != null && response.isSuccess() && response.data.invoiceId != null) {
                    // The bill is wrapped as a notification with action type invoiceId, so the
                    // main activity's notification presenter handles it like any other
                    // notification with that action.
                    val bill = NotificationAdapterMap()
                    bill.setActionType("invoiceId")
                    bill.setActionValue(response.data.invoiceId)
                    (activity as? MainActivity)?.notificationPresenter?.onNotificationClicked(bill)
                    dismiss()
                } else {
                    // The server's error text is preferred; without one, the generic retry text is
                    // shown and the spinner is hidden.
                    showMessage(response?.data?.error ?: Strings.getInstance().errorRepeatLater())
                }
            }, {
                it.printStackTrace()
                showMessage(Strings.getInstance().errorRepeatLater())
            })
    }

    private fun showMessage(message: String) {
        dialog?.findViewById<ProgressBar>(R.id.nfc_progress)?.visibility = View.GONE
        dialog?.findViewById<TextView>(R.id.nfc_message)?.text = message
    }
}
