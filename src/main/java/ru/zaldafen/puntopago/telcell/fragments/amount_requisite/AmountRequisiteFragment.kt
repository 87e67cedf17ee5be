/*
 * Shows a screen where the user enters a payment amount for one product, then passes each edit of
 * the amount to the presenter. The product and button data arrive as serialized fragment arguments
 * and are read lazily by delegates. The presenter created from that data sends its results back
 * through the AmountRequisiteView methods: progress, dialogs, error text, quick-sum buttons, logo,
 * hint and next-action visibility. Taps on the next action reach this fragment through
 * NextActionHandled and go on to the presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.amount_requisite

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.android.synthetic.main.fragment_amount_requisite.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.dialogs.SimpleMessageDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.QuickSumAdapter
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.FieldView

/**
 * These keys are shared by newInstance, which writes the arguments, and the delegates below, which
 * read them back. Both sides must use the same key or the read finds nothing.
 */
private const val PRODUCT_DATA: String = "PRODUCT_DATA"
private const val BUTTON_DATA: String = "BUTTON_DATA"

class AmountRequisiteFragment : BaseFragment(), NextActionHandled, AmountRequisiteView {

    // Reads the argument from the bundle and fails if it is missing or of another type
    private val productData: ProductData by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get(PRODUCT_DATA)
        // A value of another type throws here, with the key in the message. A missing value passes
        // this check and then fails at the non-null cast below.
        if (value != null && value !is ProductData) {
            throw ClassCastException("Property $PRODUCT_DATA has different class type")
        }
        value as ProductData
    }
    private val buttonData: ButtonData by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get(BUTTON_DATA)
        // Same check as for productData, applied to the button argument.
        if (value != null && value !is ButtonData) {
            throw ClassCastException("Property $BUTTON_DATA has different class type")
        }
        value as ButtonData
    }

    /**
     * Stays null until showFastAmount receives a non-empty list, hence the safe call when marking
     * a selection.
     */
    private var quickSumAdapter: QuickSumAdapter? = null


    @InjectPresenter
    lateinit var presenter: AmountRequisitePresenter

    /**
     * Moxy calls this to build the presenter. It reads both argument delegates, so the arguments
     * must already be set, as newInstance does.
     */
    @ProvidePresenter
    fun createPresenter() = AmountRequisitePresenter(productData, buttonData)

    override fun getLayoutId() = R.layout.fragment_amount_requisite

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so the input asks for the keyboard
        // each time the screen returns.
        Utils.requestKeyboard(amountInput)
    }

    override fun showProgress(isVisible: Boolean) {
        // The double bang throws if the loading view is absent when the presenter toggles
        // progress.
        loading_view!!.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showDialog(message: String) {
        SimpleMessageDialog.newInstance(message).show(requireFragmentManager(), "")
    }

    override fun showErrorHint(message: String?) {
        amountInput.setErrorText(message)
    }

    /**
     * The host activity must be MainActivity, otherwise the cast throws.
     */
    override fun showNextAction(isNextActionVisible: Boolean) {
        (activity as MainActivity).setShowNextActionVisible(isNextActionVisible)        
    }

    override fun onNextActionClick() {
        presenter.onNextActionClicked()
    }

    override fun showFastAmount(quickSumList: MutableList<Int>) {
        // An empty list only hides the grid and creates no adapter.
        if (quickSumList.isEmpty()) {
            quick_sum_rv.visibility = View.GONE
        } else {
            // Lays out four quick sums per row.
            quick_sum_rv.layoutManager = GridLayoutManager(context, 4)

            // Tapping a quick sum replaces the input text with that number and puts the cursor at
            // the end.
            quickSumAdapter = QuickSumAdapter(quickSumList) {
                amountInput.setText(it.toString())
                amountInput.setSelection(amountInput.text.length)
            }
            quick_sum_rv.adapter = quickSumAdapter

            // If the field already holds text, for example 500 typed before the list arrived, that
            // text is passed to setSelected. An empty field marks nothing.
            amountInput.text.toString().let {
                if (it.isNotEmpty()) quickSumAdapter?.setSelected(it)
            }
        }
    }

    override fun showKeyboard(isVisible: Boolean) {
        if (isVisible) Utils.requestKeyboard(amountInput) else Utils.hideKeyboard(amountInput)
    }

    override fun showLogoTitle(logoTitle: String, buttonData: ButtonData) {
        // The cast requires the ButtonData instance to also be a LogoImageData, otherwise it
        // throws ClassCastException.
        ImageUtils.showLogoImage(context, buttonData as LogoImageData, product_logo, null, null)
        productNameTxt.text = logoTitle
    }

    override fun showAmountHint(inputCreditAmount: String) {
        amountInput.setHint(inputCreditAmount)
    }

    /**
     * Runs from onViewCreated, after the synthetic views exist. It enables the input and fills the
     * loading labels from the localized strings.
     */
    private fun setupUi() {
        amountInput.isEnabled = true
        loading_title_label!!.text = getStrings().loading()
        loading_subtitle_label!!.text = getStrings().pleaseWait()

        amountInput.setCurrency(PhoneMasks.getCurrentCurrency())
        amountInput.setEmptyNumberHint()
        // Every text change is sent to the presenter, which validates the amount and answers
        // through showErrorHint and showNextAction.
        amountInput.addTextChangedListener{ presenter.handleAmount(it) }
    }

    companion object {
        /**
         * Sets the arguments that the delegates need. A fragment made without this call has no
         * arguments, and its first delegate read throws.
         */
        fun newInstance(productData: ProductData, buttonData: ButtonData) = AmountRequisiteFragment().apply {
            arguments = Bundle().apply {
                putSerializable(PRODUCT_DATA, productData)
                putSerializable(BUTTON_DATA, buttonData)
            }
        }
    }
}
