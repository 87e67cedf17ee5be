/*
 * Shows a withdrawal screen for one product: the user types an amount, the presenter recalculates
 * commission and total, and the activity's next action submits the withdrawal. The product comes
 * in as a serializable argument set by newInstance and is read both when the presenter is created
 * and when the labels are filled. Presenter callbacks toggle progress indicators, fill the
 * commission and total texts, show errors and open EvocoResultDialog, whose close and repeat
 * choices come back here as handler callbacks.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_withdrawal_evoco.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class WithdrawalEvocoFragment : BaseFragment(), WithdrawalEvocoView, NextActionHandled,
        EvocoResultDialog.EvocoResultDialogHandler {
    @InjectPresenter
    lateinit var presenter: WithdrawalEvocoPresenter

    @ProvidePresenter
    fun presenterFactory(): WithdrawalEvocoPresenter {
        // requireArguments throws if the fragment was built without arguments, and a missing
        // activity balance is passed as an empty string.
        return WithdrawalEvocoPresenter(
                NetworkServices,
                requireArguments().getSerializable(PRODUCT_EXTRA) as ProductData,
                (activity as MainActivity).balance ?: ""
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupText()
        setupListeners()

        // Passing an empty amount and balance runs the presenter's amount handling once before any
        // typing, so the first values shown come from the presenter.
        presenter.amountChanged("", "")
    }

    private fun setupListeners() {
        amountField.addTextChangedListener { sum ->
            presenter.amountChanged(sum, (activity as MainActivity).balance ?: "")
        }
    }

    override fun onNextActionClick() {
        presenter.acceptWithdrawal()
    }

    override fun showResultDialog(isSuccess: Boolean, title: String, subtitle: String?) {
        EvocoResultDialog.newInstance(isSuccess, title, subtitle).apply {
            // The target gives the dialog a reference to this fragment, which implements
            // EvocoResultDialogHandler.
            setTargetFragment(this@WithdrawalEvocoFragment, 1)
        }.show(requireFragmentManager(), "")
    }

    override fun showCommissionProgress(isVisible: Boolean) {
        // Spinners become GONE when hidden, while the value texts become INVISIBLE during loading
        // so they keep their space and the layout does not shift.
        commission_progress.visibility = if (isVisible) View.VISIBLE else View.GONE
        commission_txt.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
        total_amount_progress.visibility = if (isVisible) View.VISIBLE else View.GONE
        amount_transfered_tv.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
    }

    override fun showCommissionValues(commissionValue: String, amountWithCurrency: String) {
        commission_txt.text = commissionValue
        amount_transfered_tv.text = amountWithCurrency
    }

    override fun switchFragment(fragment: Fragment) = switchFragment(fragment, true)

    override fun showProgress(isVisible: Boolean) {
        loading_view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showDescriptionText(message: String) {
        credit_info_tv.text = message
        credit_info_container.visibility = View.VISIBLE
    }

    override fun nextActionEnabled(isEnabled: Boolean) {
        (activity as MainActivity).setShowNextActionVisible(isEnabled)
    }

    override fun setErrorMessage(message: String) {
        amountField.setErrorText(message)
    }

    override fun onCloseClicked() {
        backToFragmentWithTag("BASE_MAIN_FRAGMENT")
    }

    override fun onRepeatClicked() {
        // Repeat sends the same withdrawal again through the presenter, the same path as the next
        // action.
        presenter.acceptWithdrawal()
    }

    private fun setupText() = with(strings) {
        commission_label.text = commission()
        total_amount_txt.text = chargedAmount()
        withdrawalLabel.text =
                (arguments?.getSerializable(PRODUCT_EXTRA) as ProductData).getProductNameFromRes()
        amountField.setHint(withdrawalAmount())
        loading_title_label!!.text = loading()
        loading_subtitle_label!!.text = pleaseWait()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_withdrawal_evoco
    }

    companion object {
        const val PRODUCT_EXTRA = "PRODUCT_EXTRA"

        /**
         * The product stored here is what presenterFactory and setupText read back, and Bundle
         * arguments are restored with the fragment, so a recreated fragment keeps the same
         * product.
         */
        fun newInstance(productData: ProductData): WithdrawalEvocoFragment = WithdrawalEvocoFragment().apply {
            arguments = Bundle().apply {
                putSerializable(PRODUCT_EXTRA, productData)
            }
        }
    }
}
