/*
 * Shows an EAN-13 barcode for paying for a product, and switches between the main view and an
 * error view as the presenter directs. newInstance stores the ProductData in the arguments under
 * "product_data_extra", and providePresenter reads it back to build the presenter that Moxy
 * injects. The presenter drives the screen only through the QrCodeView callbacks. The retry button
 * asks for a new code and restores the main container.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.qr_code

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import butterknife.OnClick

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class QrCodeFragment : BaseFragment(), QrCodeView {

    @InjectPresenter
    lateinit var presenter: QrCodePresenter

    @ProvidePresenter
    fun providePresenter(): QrCodePresenter {
        // Arguments must come from newInstance: with no bundle the !! throws, and a missing key
        // fails the non-null cast.
        val productData = arguments!!.getSerializable("product_data_extra") as ProductData
        return QrCodePresenter(productData)
    }

    override fun getLayoutId(): Int = R.layout.fragment_qr_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three labels take their text from Strings each time the view is created.
        requireView().findViewById<TextView>(R.id.waitResponseTv).text = Strings.getInstance().waitResponseForQr()
        requireView().findViewById<TextView>(R.id.showCodeTv).text = Strings.getInstance().qrCodeTitle()
        requireView().findViewById<TextView>(R.id.errorMessage).text = Strings.getInstance().paymentNotFatalError()
    }

    override fun showBarcode(code: String) {
        val multiFormatWriter = MultiFormatWriter()
        try {
            // The barcode is drawn at 2000 by 800 pixels. On a WriterException the image and text
            // stay as they were and only the trace is printed.
            val bitMatrix = multiFormatWriter.encode(code, BarcodeFormat.EAN_13, 2000, 800)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            requireView().findViewById<ImageView>(R.id.barcodeIv).setImageBitmap(bitmap)
            requireView().findViewById<TextView>(R.id.barcodeTv).text = code
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    override fun showProgress() {
        showProgressDialog(true)
    }

    override fun hideProgress() {
        showProgressDialog(false)
    }

    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, true)
    }

    @Suppress("unused")
    @OnClick(R.id.tryAgainBtn)
    fun onClick() {
        // The presenter shows progress and fetches a fresh code while the error view is swapped
        // back for the main container.
        presenter.getCode()
        requireView().findViewById<ConstraintLayout>(R.id.errorContainer).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.mainContainer).visibility = View.VISIBLE

    }

    override fun onError() {
        requireView().findViewById<ConstraintLayout>(R.id.errorContainer).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.mainContainer).visibility = View.GONE
    }

    companion object {
        /**
         * The product travels in the arguments, so providePresenter can rebuild the presenter
         * whenever Moxy needs one.
         */
        fun newInstance(data: ProductData): QrCodeFragment {
            val bundle = Bundle()
            bundle.putSerializable("product_data_extra", data)
            val fragment = QrCodeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
