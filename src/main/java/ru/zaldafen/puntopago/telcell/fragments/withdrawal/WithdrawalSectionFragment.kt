/*
 * Shows the withdrawal section, which has a fixed branch-withdrawal entry and a product list
 * filled by WithdrawalSectionPresenter. Tapping a row calls presenter.productSelected, which
 * answers through this fragment's WithdrawalSectionView methods. It either opens a dialog about
 * the identification status or switches to the next screen. The branch entry opens
 * WithdrawalFragment directly, without the presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.ProductAdapterItem
import ru.zaldafen.puntopago.telcell.adapters.ProductsShortAdapter
import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.StatusConfirmPendingDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment

class WithdrawalSectionFragment : BaseFragment(), WithdrawalSectionView, NeedIdentificationDialog.ShowIdentFragmentView {
    @InjectPresenter
    lateinit var presenter: WithdrawalSectionPresenter

    /**
     * The lambda reads presenter only when a row is clicked, not when the adapter is built with
     * the fragment.
     */
    private val adapter = ProductsShortAdapter { presenter.productSelected(it) }

    override fun getLayoutId() = R.layout.fragment_withdrawal_section

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTexts()
        setupListeners()
        requireView().findViewById<RecyclerView>(R.id.actionList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.actionList).adapter = adapter
    }

    private fun setupListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.branchWithdrawalBtn).setOnClickListener {
            // This goes through the one-argument override below, so it also passes true.
            switchFragment(WithdrawalFragment())
        }
    }

    private fun setupTexts() {
        requireView().findViewById<TextView>(R.id.titleTxt).text = strings.doWithdrawal()
        requireView().findViewById<TextView>(R.id.withdrawalTitle).text = strings.withdrawalThroughBranch()
    }

    /**
     * Part of NeedIdentificationDialog.ShowIdentFragmentView, and opens the first identification
     * step.
     */
    override fun showIdentFragment() {
        switchFragment(StepOneFragment.newInstance(), true)
    }

    override fun showStatusPendingDialog() {
        StatusConfirmPendingDialog.newInstance().show(requireFragmentManager(), "")
    }

    override fun showNotIdentDialog() {
        NeedIdentificationDialog().show(requireFragmentManager(), "")
    }

    /**
     * The one-argument form that WithdrawalSectionView requires forwards to the two-argument
     * switchFragment with true. The branch entry and the presenter's navigation both go through
     * it.
     */
    override fun switchFragment(fragment: Fragment) = switchFragment(fragment, true)

    /**
     * Receives the presenter's mapped items, or an empty list after a load failure.
     */
    override fun showProducts(list: List<ProductAdapterItem>) {
        adapter.setData(list)
    }

    companion object {
        /**
         * Attaches an empty arguments Bundle, so arguments is non-null for instances made here.
         */
        fun newInstance() = WithdrawalSectionFragment().apply { arguments = Bundle() }
    }
}
