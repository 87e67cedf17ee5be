package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.show_telcell_qr

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.journeyapps.barcodescanner.BarcodeEncoder

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener
import ru.zaldafen.puntopago.telcell.models.EanCodeResponse

/**
 * My code for being paid: phone + pay code + check digit as a QR code ("TC" first, as the scanner
 * expects) and as an EAN-13 barcode. Each opening asks the server for a fresh pay code.
 */
class ShowTelcellQrFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_show_telcell_qr

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.show_code_title).text = strings.qrCodeTitle()
        startObservable(true, NetworkServices.getEanCodePhone(), OnEventListener<EanCodeResponse> { code ->
            code?.ean13?.let { showCode(it) }
        })
    }

    private fun showCode(ean13: String) {
        val encoder = BarcodeEncoder()
        val writer = MultiFormatWriter()
        view?.findViewById<ImageView>(R.id.qr_image)
                ?.setImageBitmap(encoder.createBitmap(writer.encode("TC$ean13", BarcodeFormat.QR_CODE, 600, 600)))
        view?.findViewById<ImageView>(R.id.barcode_image)
                ?.setImageBitmap(encoder.createBitmap(writer.encode(ean13, BarcodeFormat.EAN_13, 800, 300)))
        view?.findViewById<TextView>(R.id.code_text)?.text = ean13
    }
}
