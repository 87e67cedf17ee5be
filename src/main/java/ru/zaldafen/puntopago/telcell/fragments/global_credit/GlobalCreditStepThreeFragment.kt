/*
 * Reads the product data and the step-one response from its arguments through property delegates.
 * When Moxy asks createPresenter, it hands both to GlobalCreditStepThreePresenter. The presenter
 * answers with showUrl, which loads the page into the layout's webView.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import android.os.Bundle

import kotlinx.android.synthetic.main.fragment_global_credit_step_three.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.argument

/**
 * Same key value step one uses for the product data.
 */
private const val PRODUCT_DATA_EXTRA = "PRODUCT_DATA_EXTRA"
/**
 * Key for the step-one GlobalCreditResponse that newInstance stores.
 */
private const val STEP_ONE_RESULT_EXTRA = "STEP_ONE_RESULT_EXTRA"

/**
 * Last step: the lender's page (url2 of the step-one response).
 */
class GlobalCreditStepThreeFragment : BaseFragment(), GlobalCreditStepThreeView {

    private val productData by argument<ProductData>(PRODUCT_DATA_EXTRA)
    private val stepOneResultExtra by argument<GlobalCreditResponse>(STEP_ONE_RESULT_EXTRA)

    @InjectPresenter
    lateinit var presenter: GlobalCreditStepThreePresenter

    /**
     * Moxy calls this when it needs the presenter, after newInstance has set the arguments that
     * both delegates read.
     */
    @ProvidePresenter
    fun createPresenter() = GlobalCreditStepThreePresenter(productData, stepOneResultExtra)

    override fun getLayoutId() = R.layout.fragment_global_credit_step_three

    override fun showUrl(url: String) {
        webView.loadUrl(url)
    }

    companion object {

        fun newInstance(productData: ProductData, response: GlobalCreditResponse) =
            GlobalCreditStepThreeFragment().apply {
                arguments = Bundle().apply {
                    // Both values go in as Serializable and are read back by the delegates under
                    // the same keys.
                    putSerializable(PRODUCT_DATA_EXTRA, productData)
                    putSerializable(STEP_ONE_RESULT_EXTRA, response)
                }
            }
    }
}
