/*
 * onViewCreated arms the barcode view for one decode and wires the enter-code button. onResume
 * re-arms it and starts the camera when the camera permission is held, or asks for the permission
 * at most once per instance; onPause stops the camera. A decoded result goes to
 * QrHandlerPresenter, which Moxy injects through providePresenter. The presenter answers through
 * the QrHandlerView methods here: an error dialog, the next or previous screen, the card-added
 * dialog or the bill dialog.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.dialogs.AddBonusCardSuccessDialog
import ru.zaldafen.puntopago.telcell.dialogs.new_bill.NewBillDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment

/**
 * The camera scanner for a wallet, merchant or restaurant code; each decoded code goes to the
 * presenter as it is. "Enter the code" opens the typed entry instead.
 */
class ScanQrTelcellFragment : BaseFragment(), QrHandlerView, BarcodeCallback {

    /**
     * The Moxy binder sets this from providePresenter; because it is lateinit, a read before that
     * throws.
     */
    @InjectPresenter
    lateinit var presenter: QrHandlerPresenter

    @ProvidePresenter
    fun providePresenter() = QrHandlerPresenter(null)

    /**
     * This flag is not saved to the Bundle, so a recreated fragment may ask again.
     */
    private var isPermissionAsked = false

    override fun getLayoutId() = R.layout.fragment_scan_qr_telcell

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // decodeSingle stops after one result, and onResume registers the callback again, so each
        // resume allows one more scan.
        view.findViewById<DecoratedBarcodeView>(R.id.barcode_view).decodeSingle(this)
        view.findViewById<Button>(R.id.enter_code_btn).apply {
            text = strings.enterCode()
            setOnClickListener { switchFragment(QrInputFragment.newInstance()) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Without the permission the view stays paused and nothing is decoded.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            requireView().findViewById<DecoratedBarcodeView>(R.id.barcode_view).apply {
                decodeSingle(this@ScanQrTelcellFragment)
                resume()
            }
        } else if (!isPermissionAsked) {
            // Asked once; a granted permission comes back through the next onResume.
            isPermissionAsked = true
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST)
        }
    }

    override fun onPause() {
        super.onPause()
        // This releases the camera while the fragment is not in front; the camera restarts only
        // through onResume.
        requireView().findViewById<DecoratedBarcodeView>(R.id.barcode_view).pause()
    }

    /**
     * This fires once per decodeSingle call, so reading a second code needs a pause and a resume
     * first.
     */
    override fun barcodeResult(result: BarcodeResult) {
        presenter.barcodeScanned(result)
    }

    override fun showFullScreenDialog(message: String, subMessage: String) {
        showErrorDialog(message, subMessage)
    }

    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, true)
    }

    /**
     * A detached fragment has a null activity, and then the safe call does nothing.
     */
    override fun showPrevFragment() {
        (activity as BaseActivity?)?.baseBackPressed()
    }

    override fun showAddCardSuccessDialog() {
        AddBonusCardSuccessDialog().show(parentFragmentManager, "card_added")
    }

    override fun showIikoPaymentDialog(sum: String, shop: String, invoiceId: String) {
        NewBillDialog.newInstance(sum, shop, invoiceId).show(parentFragmentManager, null)
    }

    companion object {
        /**
         * This is the request code passed with the camera permission request.
         */
        private const val CAMERA_PERMISSION_REQUEST = 7

        fun newInstance() = ScanQrTelcellFragment()
    }
}
