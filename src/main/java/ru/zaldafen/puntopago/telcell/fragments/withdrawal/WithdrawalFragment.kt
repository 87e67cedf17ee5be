/*
 * Shows the withdrawal-through-branch screen, which has fixed texts from strings, a branch list
 * label that opens the branch office map, a progress overlay and a commission label. The texts and
 * the click handler are set once in onViewCreated. WithdrawalPresenter drives the overlay and the
 * commission through the two WithdrawalView callbacks. Both callbacks look their views up with
 * requireView, so they need the fragment's view to exist when they are called.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.office.map.BranchOfficeMapFragment

class WithdrawalFragment : BaseFragment(), WithdrawalView {
    @InjectPresenter
    lateinit var withdrawalPresenter: WithdrawalPresenter

    /**
     * Moxy calls this through the presenters binder to create the presenter, so the presenter
     * comes from this method rather than from a default constructor.
     */
    @ProvidePresenter
    fun provideWithdrawalPresenter() = WithdrawalPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.title_txt).text = strings.withdrawalThroughBranch()
        requireView().findViewById<TextView>(R.id.alert_label).text = strings.withdrawalAlert()
        requireView().findViewById<TextView>(R.id.info_label).text = strings.withdrawalInfo()
        requireView().findViewById<TextView>(R.id.branches_label).text = strings.withdrawalBranches()

        // Opening the map uses the second argument true, as the other navigation in this package
        // does.
        requireView().findViewById<TextView>(R.id.branches_label).setOnClickListener {
            switchFragment(BranchOfficeMapFragment.newInstance(), true)
        }

        // The branches text set above is replaced by its HTML-parsed form, so markup in
        // withdrawalBranches renders instead of showing as raw tags. API 24 and later use the
        // overload with a mode flag, and older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireView().findViewById<TextView>(R.id.branches_label).text =
                Html.fromHtml(strings.withdrawalBranches(), Html.FROM_HTML_MODE_COMPACT)
        } else {
            requireView().findViewById<TextView>(R.id.branches_label).text =
                Html.fromHtml(strings.withdrawalBranches())
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    override fun showWithdrawalProgress(isVisible: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.withdrawal_progress).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setWithdrawalCommission(commission: String) {
        requireView().findViewById<TextView>(R.id.commission_label).text = commission
    }

    override fun getLayoutId() = R.layout.fragment_withdrawal
}
