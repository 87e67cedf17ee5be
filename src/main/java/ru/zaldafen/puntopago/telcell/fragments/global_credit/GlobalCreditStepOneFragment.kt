/*
 * Runs the first step of the global credit flow: it loads the link the presenter supplies into a
 * web view, and once the user confirms through a PIN dialog it opens step two with the same
 * product data and response. Both values arrive as serializable Bundle arguments written by
 * newInstance. The argument delegates and the presenter factory read them back under the same
 * keys, so the fragment must be created through newInstance.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import android.content.Context.VIBRATOR_SERVICE
import android.os.Bundle
import android.os.Vibrator
import android.view.View

import kotlinx.android.synthetic.main.fragment_global_credit_step_one.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.dialogs.SingleAccessFragment
import ru.zaldafen.puntopago.telcell.dialogs.SingleAccessHandler
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.argument

private const val PRODUCT_DATA_EXTRA = "PRODUCT_DATA_EXTRA"
private const val RESPONSE_EXTRA = "RESPONSE_EXTRA"
private const val AMOUNT_EXTRA = "AMOUNT_EXTRA"
private const val CHECK_PIN_REQUEST_CODE = 11

class GlobalCreditStepOneFragment : BaseFragment(), GlobalCreditStepOneView, SingleAccessHandler {

    /**
     * Read from the fragment arguments under the key that newInstance writes.
     */
    private var productData by argument<ProductData>(PRODUCT_DATA_EXTRA)
    private var response by argument<GlobalCreditResponse>(RESPONSE_EXTRA)

    @InjectPresenter
    lateinit var presenter: GlobalCreditStepOnePresenter

    /**
     * Moxy calls this to build the presenter, so the arguments must already be set when it runs.
     */
    @ProvidePresenter
    fun createPresenter() = GlobalCreditStepOnePresenter(productData, response)

    private var vibe: Vibrator? = null

    override fun getLayoutId() = R.layout.fragment_global_credit_step_one

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays null when the fragment has no attached activity.
        vibe = activity?.getSystemService(VIBRATOR_SERVICE) as Vibrator?

        acceptBtn.text = getStrings().next()

        // The dialog reports back through SingleAccessHandler because this fragment is its target
        // with CHECK_PIN_REQUEST_CODE.
        acceptBtn.setOnClickListener {
            SingleAccessFragment.newInstance()
                .apply { setTargetFragment(this@GlobalCreditStepOneFragment, CHECK_PIN_REQUEST_CODE) }
                .show(requireFragmentManager(), null)
        }
    }

    override fun showUrl(url: String) {
        webView.loadUrl(url)
    }

    /**
     * Any successful PIN check opens step two with the same product data and response.
     */
    override fun onSuccess(requestCode: Int, pin: String) =
        switchFragment(GlobalCreditStepTwoFragment.newInstance(productData, response))

    companion object {

        fun newInstance(productData: ProductData, response: GlobalCreditResponse) =
            GlobalCreditStepOneFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(PRODUCT_DATA_EXTRA, productData)
                    putSerializable(RESPONSE_EXTRA, response)
                }
            }

    }
}
