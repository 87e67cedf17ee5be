/*
 * Shows a loading text while its presenter polls the bill for the pay code given to newInstance,
 * and then acts on the outcome the presenter reports. The pay code travels through the fragment
 * arguments to provicePresenter, which the presenter binder calls to build the presenter, so the
 * fragment must be created through newInstance. A paid bill arrives through showNextFragment and
 * opens QrResultFragment. A cancelled bill arrives through showDialog, and closing that dialog
 * returns to QrPagerFragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.wait_response

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.show_telcell_qr.QrPagerFragment
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

private const val ARG_PARAM2 = "param2"
private const val PAY_CODE = "pay_code"

class WaitResponseFragment : BaseFragment(), WaitResponseView {
    @InjectPresenter
    lateinit var presenter: WaitResponsePresenter


    companion object {
        fun newInstance(payCode: String) =
            WaitResponseFragment().apply {
                // The pay code is stored in the arguments rather than in a field, so it survives
                // when the system recreates the fragment.
                arguments = Bundle().apply {
                    putString(PAY_CODE, payCode)
                }
            }
    }

    @ProvidePresenter
    fun provicePresenter(): WaitResponsePresenter {
        // This is null when the fragment was not built by newInstance, and the presenter then
        // throws at its non-null assertion on first attach.
        return WaitResponsePresenter(arguments?.getString(PAY_CODE))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wait_response
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loadingView = getView()!!.findViewById<TextView>(R.id.loading_text)
        loadingView.text = strings.loading()
    }

    override fun showProgressDialog(isVisible: Boolean) {
        super.showProgressDialog(true)
    }

    override fun showToast(message: String) {
        super.showToast(message)
    }

    override fun showNextFragment(data: TransactionData) {
        val nextFragment = QrResultFragment.newInstance(data, 475, "success_type")
        switchFragment(nextFragment, false)
    }

    /**
     * The dismiss listener fires however the dialog is closed, not only through the close button,
     * and each time it replaces this fragment.
     */
    override fun showDialog() {
        MaterialDialog.Builder(context!!)
            .title(strings.paymentCanceled())
            .dismissListener { replaceFragment(QrPagerFragment.newInstance(true)) }
            .negativeText(strings.close())
            .build().show()
    }
}
